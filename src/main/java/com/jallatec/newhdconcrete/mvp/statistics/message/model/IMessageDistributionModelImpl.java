/*
 * Posts a message-sending request built by the caller to the distribution endpoint, with the
 * stored token as a bearer header. The request string is sent unchanged as a JSON body and is also
 * parsed beforehand to read its certid field. When the reply's success is true, its data field is
 * passed to onSuccess as text. When success is false, errMessage goes to onFailure, and an
 * unparseable reply gives a fixed parse-error message.
 */
package com.jallatec.newhdconcrete.mvp.statistics.message.model;

import android.content.Context;

import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.mvp.statistics.message.contract.IMessageDistributionContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractMySelfDefStringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class IMessageDistributionModelImpl implements IMessageDistributionContract.IModel {
    private Context mContext;

    public IMessageDistributionModelImpl(Context context) {
        mContext = context;
    }

    @Override
    public void getMessage(String par, IMessageDistributionContract.IListener Listener) {
        // The request string is parsed here only to read fields from it; the body sent later is
        // built from the original string, not from this object.
        JSONObject jsonParams = null;
        try {
            jsonParams = new JSONObject(par);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // optString returns an empty string when certid is absent. It is kept in a final local so
        // the callback can read it.
        final String certid = jsonParams.optString("certid");
        PrefsUtil instance = PrefsUtil.getInstance(mContext);
        String token = instance.getString("key_token", "");
        // par is sent exactly as given, so the caller must supply complete JSON text.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), par);
        PostRequest<String> stringPostRequest = OkGo.<String>post(Urls.MESSAGE_DISTRIBUTION_COMMON_WORDS)
                .headers("Authorization", "Bearer " + token)
                .upRequestBody(body)
                .tag(mContext);
        stringPostRequest.execute(new AbstractMySelfDefStringCallback(mContext) {
            @Override
            public void Success(Response<String> response) {
                String responseStr = response.body();
                Logger.e("lyt", "消息下发：" + responseStr);
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    // getBoolean throws JSONException when success is missing or not a boolean,
                    // which leads to the parse-error message.
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // The data field is read as text and passed on without further parsing; a
                        // reply without data throws here and ends in the parse-error message.
                        String data = jsonObject.getString("data");
                        Listener.onSuccess(data);
                    } else {
                        String errMessage = jsonObject.getString("errMessage");
                        Listener.onFailure(errMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Listener.onFailure("数据解析错误");
                }
            }

            @Override
            protected void onErrorHandled(String msg) {
                Listener.onFailure(certid);
            }
        });
    }
}
