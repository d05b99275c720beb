/*
 * Tells the server that the message with the given id has been read. It sends an authenticated GET
 * to the read-message URL with the id appended. Nothing is returned to the caller: the response
 * body is only logged, and errors are dropped by an empty handler.
 */
package com.jallatec.newhdconcrete.mvp.home.model;

import android.content.Context;

import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.mvp.home.contract.IReadMessageContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractMySelfDefStringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

public class IReadMessageModelImpl implements IReadMessageContract.IModel {
    private Context mContext;

    public IReadMessageModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getMessage(String id) {
        // Token from preferences under key_token, empty when none has been saved.
        String s = PrefsUtil.getInstance(mContext).getString("key_token", "");
        // The id is appended raw to the URL and the request is tagged with mContext.
        GetRequest<String> url = OkGo.<String>get(Urls.READ_MESSAGE + id).headers("Authorization", "Bearer " + s).tag(mContext);

        url.execute(new AbstractMySelfDefStringCallback(mContext) {
            @Override
            public void Success(Response<String> response) {
                String body = response.body();
                // The reply is logged but never parsed, so a server-side failure is not detected.
                Logger.e("lyt", "阅读消息：" + body);
            }

            @Override
            protected void onErrorHandled(String errmsg) {
            }
        });
    }
}
