/*
 * Sends a car position call-out request and reports only whether it succeeded. The caller's
 * parameter is posted as a JSON body with the stored token as a Bearer header. On a success flag
 * of true the listener gets a fixed confirmation string, and on false it gets the server's
 * errMessage. A malformed reply, or a false reply without errMessage, gives the fixed parse-error
 * message, and errors from the callback base class are forwarded.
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class IPositionCarModelImpl implements IContract.IModel {
    private Context mContext;

    public IPositionCarModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getMessage(String par, IContract.IListener iListener) {
        // par is the complete JSON request body, not a URL fragment, so it must already be
        // serialized JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), par);
        // Stored token, empty by default, placed after Bearer in the header.
        String s = PrefsUtil.getInstance(mContext).getString("key_token", "");
       OkGo.<String>post(Urls.CAR_POSITION).upRequestBody(requestBody).headers("Authorization", "Bearer "+s).tag(mContext)
                .execute(new AbstractMySelfDefStringCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String body = response.body();
                        Logger.e("lyt", "车辆点名：" + body);
                        try {
                            JSONObject object = new JSONObject(body);
                            // A missing or non-boolean success field throws here and is handled in
                            // the catch below.
                            boolean yes= object.getBoolean("success");
                            if (yes){
                                // Any data in the reply is ignored; the listener receives only a
                                // fixed confirmation string.
                                iListener.onSuccess("点名成功");
                            }else {
                                // getString throws when errMessage is absent, so a failure reply
                                // without that key is reported as the parse-error message instead
                                // of an empty string.
                                String errMessage = object.getString("errMessage");
                                iListener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            iListener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String message) {
                        // Base-class errors reach the same onFailure as server failures.
                        iListener.onFailure(message);
                    }
                });
    }
}
