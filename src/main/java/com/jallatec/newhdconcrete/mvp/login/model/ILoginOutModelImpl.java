/*
 * Sends the logout request, authorised with the token saved by ILoginModelImpl, and maps the JSON
 * reply to one listener callback. The token is read from preferences on each call, so it reflects
 * the most recent login. No stored value is cleared here. Success only passes a fixed message to
 * the listener, and network errors arrive through onErrorHandled.
 */
package com.jallatec.newhdconcrete.mvp.login.model;

import android.content.Context;

import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.mvp.login.contract.ILoginOutContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ILoginOutModelImpl implements ILoginOutContract.IModel {

    private Context mContext;

    public ILoginOutModelImpl(Context context) {
        mContext = context;
    }

    @Override
    public void getMessage(final ILoginOutContract.IListener listener) {
        // When no token was ever saved, the lookup falls back to its default and the header
        // carries only the Bearer prefix.
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        OkGo.<String>get(Urls.LOGIN_OUT)
                .headers("Authorization", "Bearer " + token)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String body = response.body();
                        Logger.e("lyt", "退出登录：" + body);

                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // A missing or non-boolean success field throws and is reported to the
                            // listener as a parse error.
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                jsonObject.optJSONObject("data");
                                listener.onSuccess("退出登录成功！");
                            } else {
                                // optString leaves the failure text empty when the server sends no
                                // errMessage.
                                String errMessage = jsonObject.optString("errMessage");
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
