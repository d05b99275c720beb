/*
 * Sends a location suffix to the map-parsing endpoint and reports the server's data field as a
 * string, or a failure message, to the listener. Each stage logs under the lyt tag: the URL, the
 * HTTP code and body, parse errors and request errors. Failures reach the listener from several
 * places: a null body, a false success flag, JSON errors, the onErrorHandled hook, the onError
 * override and the outer catch.
 */
package com.jallatec.newhdconcrete.mvp.home.model;

import android.content.Context;

import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.mvp.IContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractMySelfDefStringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class getAddressModelImpl  implements IContract.IModel{
    private Context mContext;
    public getAddressModelImpl(Context context) {
        mContext = context;
    }
    @Override
    public void getMessage(String requestStr, final IContract.IListener listener) {
        try {
            String token = PrefsUtil.getInstance(mContext).getString("key_token","");
            // requestStr is appended directly, so the caller must supply an already formed query
            // or path suffix.
            String url = Urls.MAP_PARSING + requestStr;

            Logger.e("lyt", "请求URL: " + url);

            OkGo.<String>get(url)
                    .headers("Authorization", "Bearer "+token)
                    .tag(mContext)
                    .execute(new AbstractMySelfDefStringCallback(mContext) {
                        @Override
                        public void Success(Response<String> response) {
                            Logger.e("lyt", "网络请求成功，响应码: " + response.code());
                            String content = response.body();
                            Logger.e("lyt", "位置解析响应：" + content);

                            // A null body is reported with its own message before any parsing is
                            // tried.
                            if (content == null) {
                                listener.onFailure("响应体为空");
                                return;
                            }

                            try {
                                // A body that is not a JSON object throws here and is reported
                                // with the exception text appended.
                                JSONObject object = new JSONObject(content);

                                if(object.getBoolean("success")){
                                    // getString turns a non-string data value into its JSON text,
                                    // and throws if data is absent, which becomes the parse-error
                                    // message plus the exception text.
                                    String data = object.getString("data");
                                    listener.onSuccess(data);
                                } else {
                                    String msg = object.optString("errMessage");
                                    listener.onFailure(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Logger.e("lyt", "JSON解析错误: " + e.getMessage());
                                listener.onFailure("数据解析错误: " + e.getMessage());
                            }
                        }

                        @Override
                        protected void onErrorHandled(String errorMessage) {
                            // Logged before forwarding, so the message appears in the log even if
                            // the listener ignores it.
                            Logger.e("lyt", "网络请求错误: " + errorMessage);
                            listener.onFailure(errorMessage);
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // Logs the exception text and HTTP code before any other handling of
                            // the failed response.
                            Logger.e("lyt", "请求出错: " + response.getException().getMessage());
                            Logger.e("lyt", "错误代码: " + response.code());
                            // The base class handling runs before the listener is told, so
                            // whatever it does on error happens first.
                            super.onError(response);
                            // The listener's message is built from the exception text and not from
                            // the body.
                            listener.onFailure("请求失败: " + response.getException().getMessage());
                        }
                    });
        } catch (Exception e) {
            // Covers only building and sending the request; the callbacks run later through OkGo,
            // so exceptions inside them are not caught here.
            Logger.e("lyt", "请求异常: " + e.getMessage());
            e.printStackTrace();
            listener.onFailure("请求异常: " + e.getMessage());
        }
    }
}
