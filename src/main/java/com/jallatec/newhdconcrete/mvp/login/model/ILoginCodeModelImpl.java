/*
 * Requests a login verification code with a GET call and turns the JSON reply into one listener
 * callback. The request is tagged with the context. The callback's Success handler parses the
 * reply body into onSuccess or onFailure. onErrorHandled forwards the message it is given to
 * onFailure.
 */
package com.jallatec.newhdconcrete.mvp.login.model;

import android.content.Context;

import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.mvp.IContract;
import com.jallatec.newhdconcrete.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ILoginCodeModelImpl implements IContract.IModel {

    private Context mContext;

    public ILoginCodeModelImpl(Context context) {
        mContext = context;
    }

    @Override
    public void getMessage(String par, final IContract.IListener listener) {
        // par is appended to the code URL exactly as given, with no encoding or checking here, so
        // the caller must pass it in the form the endpoint expects.
        OkGo.<String>get(Urls.GET_LOGIN_CODE + par)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String body = response.body();
                        Logger.e("lyt", "获取登录验证码：" + body);

                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // getBoolean throws when success is missing or cannot be read as a
                            // boolean, which lands in the catch and reports a parse error.
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                listener.onSuccess("发送成功！");
                            } else {
                                // Unlike the optString used by the other models, getString throws
                                // when errMessage is absent, so such a failure reply reaches the
                                // view as a parse error.
                                String errMessage = jsonObject.getString("errMessage");
                                listener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String msg) {
                        listener.onFailure(msg);
                    }
                });
    }
}
