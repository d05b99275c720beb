/*
 * Saves production settings by POSTing a caller-built JSON string with the stored bearer token.
 * The string is sent as-is with a UTF-8 JSON media type; this class neither builds nor checks it.
 * A reply with success true reports a fixed success message through IContract's listener. Any
 * other outcome reports a failure message.
 */
package com.jallatec.newhdconcrete.mvp.setting.model;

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

public class ISetProductionModelImpl implements IContract.IModel {
    private Context mContext;

    public ISetProductionModelImpl(Context context) {
        mContext = context;
    }

    @Override
    public void getMessage(String body, IContract.IListener listener) {
        // The string is wrapped verbatim, so whatever JSON structure the endpoint expects has to
        // be assembled by the caller.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        OkGo.<String>post(Urls.SET_SETTING_PRODUCTION)
                .upRequestBody(requestBody)
                .headers("Authorization", "Bearer " + token)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    protected void onErrorHandled(String message) {
                        listener.onFailure(message);
                    }

                    @Override
                    public void Success(Response<String> response) {
                        String object = response.body();
                        Logger.e("lyt", "设置生产看板设置：" + object);
                        try {
                            JSONObject jsonObject = new JSONObject(object);
                            boolean success = jsonObject.getBoolean("success");
                            if (success){
                                listener.onSuccess("设置成功");
                            }else {
                                // Unlike optString, getString throws when errMessage is missing,
                                // so a failure reply without it reports the parse-error message
                                // instead.
                                String errMessage = jsonObject.getString("errMessage");
                                listener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure("数据解析错误");
                        }
                    }
                });
    }
}
