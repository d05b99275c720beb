/*
 * Uploads a login-log record. The caller's content string is sent as a JSON POST body to the
 * login-log URL, with the stored token as Bearer authorization. No listener is taken, so the
 * caller gets no result. The response body is only logged, and the error callback does nothing.
 */
package com.jallatec.newhdconcrete.mvp.home.model;

import android.content.Context;

import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.mvp.home.contract.ILoginLogContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractMySelfDefStringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ILoginLogModelImpl implements ILoginLogContract.IModel {
    private Context mContext;


    public ILoginLogModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getMessage(String content) {

        // content is used verbatim as the body, so it must already be serialized JSON; the utf-8
        // charset in the media type controls how it is encoded.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        // Read after the body is built; an absent token defaults to an empty string.
        String s = PrefsUtil.getInstance(mContext).getString("key_token", "");
        // The token becomes a Bearer header, and tagging with mContext groups this upload with
        // that Context's other requests.
        PostRequest<String> stringPostRequest = OkGo.<String>post(Urls.LOGIN_LOG).upRequestBody(requestBody).headers("Authorization", "Bearer " + s).tag(mContext);

        stringPostRequest
                .execute(new AbstractMySelfDefStringCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String body = response.body();
                        // The body is logged but not parsed, so a reply with success set to false
                        // goes unnoticed.
                        Logger.e("lyt","登录日志上传："+body);
                    }

                    @Override
                    protected void onErrorHandled(String errmsg) {
                    }
                });

    }
}
