/*
 * Posts a JSON login body and, on a successful reply, writes the session values that other code
 * reads from preferences. Both login presenters share this model. Their body carries loginType "0"
 * with operId for account login, or "1" with phone and verifyCode for mobile login. The same par
 * string is parsed again after success to decide what extra to store.
 */
package com.jallatec.newhdconcrete.mvp.login.model;

import android.content.Context;
import android.text.TextUtils;

import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.mvp.login.contract.ILoginContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ILoginModelImpl implements ILoginContract.IModel {

    private Context context;

    public ILoginModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void getMessage(final String par, final ILoginContract.IListener listener) {
        // 创建请求的接口和请求参数
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // par is sent unchanged as the request body with a JSON media type; nothing validates it
        // here.
        RequestBody body = RequestBody.create(JSON, par);
        OkGo.<String>post(Urls.LOGIN)
                .upRequestBody(body)
                .tag(context)
                .execute(new AbstractStringDialogCallback(context) {
                    @Override
                    public void Success(Response<String> response) {
                        String body = response.body();
                        Logger.e("登录:" + response.code());
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // A missing or non-boolean success field throws into the catch, so the
                            // view gets the parse-error text.
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                // getJSONObject throws if data is absent, so a success reply
                                // without data reports a parse error and stores nothing.
                                JSONObject data = jsonObject.getJSONObject("data");

                                // onSuccess runs before any of the writes below, so anything the
                                // view does synchronously in success still sees the previously
                                // stored values.
                                listener.onSuccess("登录成功！");
                                // optString and optInt fall back to an empty string and 0, so
                                // absent fields overwrite earlier stored values with those
                                // defaults instead of keeping them.
                                String token = data.optString("token");
                                String operId = data.optString("operId");
                                String appUserSubscribe = data.optString("appUserSubscribe");
                                String appGroupSubscribe = data.optString("appGroupSubscribe");
                                int accountType = data.optInt("accountType");
                                PrefsUtil.getInstance(ILoginModelImpl.this.context).saveString("key_token", token);
                                PrefsUtil.getInstance(ILoginModelImpl.this.context).saveString("key_operId", operId);
                                PrefsUtil.getInstance(ILoginModelImpl.this.context).saveInt("key_account_type", accountType);

                                // The request body is parsed again to learn which login form was
                                // used. A par that is not JSON throws here after onSuccess was
                                // already sent, and the catch then also sends onFailure.
                                JSONObject jsonObjectLoginInfo = new JSONObject(par);
                                String loginType = jsonObjectLoginInfo.optString("loginType");
                                // Only account login stores the typed account id under
                                // key_account_login. For example, a body with operId "u1" and
                                // loginType "0" saves "u1". For "1" or any other value, nothing
                                // extra is saved.
                                if (!TextUtils.isEmpty(loginType) && loginType.equals("0")) {
                                    String operId1 = jsonObjectLoginInfo.optString("operId");
                                    PrefsUtil.getInstance(ILoginModelImpl.this.context).saveString("key_account_login", operId1);
                                } else if (!TextUtils.isEmpty(loginType) && loginType.equals("1")) {
                                }

                                // key_account_id holds the operId returned by the server for both
                                // login types, while key_account_login holds the typed id only for
                                // account login.
                                PrefsUtil.getInstance(ILoginModelImpl.this.context).saveString("key_account_id", operId);

                                // 保存信息推送通知
                                PrefsUtil.getInstance(ILoginModelImpl.this.context).saveString("appUserSubscribe", appUserSubscribe);
                                PrefsUtil.getInstance(ILoginModelImpl.this.context).saveString("appGroupSubscribe", appGroupSubscribe);
                            } else {
                                // optString yields an empty string when errMessage is absent, so
                                // the view may be handed empty failure text.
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
