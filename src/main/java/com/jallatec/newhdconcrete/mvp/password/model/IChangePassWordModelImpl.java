/*
 * Posts the change-password request: the caller's JSON string becomes a UTF-8 JSON body, the saved
 * token goes in a Bearer Authorization header, and the reply is parsed and routed to the listener
 * as success or failure.
 */
package com.jallatec.newhdconcrete.mvp.password.model;

import android.content.Context;

import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.mvp.IContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class IChangePassWordModelImpl implements IContract.IModel {

    private Context mContext;
    public IChangePassWordModelImpl(Context context){
        this.mContext=context;
    }

    @Override
    public void getMessage(String jsonStr, IContract.IListener listener) {
        String value = PrefsUtil.getInstance(mContext).getString("key_token","");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        OkGo.<String>post(Urls.CHANGE_MOBILE_PASS_WORD)
                .upRequestBody(body)
                .headers("Authorization","Bearer "+value)
                //用于取消网络请求
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String result = response.body();
                        Logger.e("lyt","修改密码："+result);
                        JSONObject json = null;
                        // A reply without a boolean success field, or a failed reply without
                        // errMessage, throws JSONException and is reported as a parse error.
                        try {
                            json = new JSONObject(result);
                            boolean success = json.getBoolean("success");
                            if (success) {
                                // The change-password screen does not show this fixed text; it
                                // shows its own message on success.
                                listener.onSuccess("修改成功");
                            } else {
                                String errMessage = json.getString("errMessage");
                                listener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String message) {
                        // Failures reported through AbstractStringDialogCallback are passed on
                        // unchanged, so the view receives them via onFailure.
                        listener.onFailure(message);
                    }
                });
    }

}
