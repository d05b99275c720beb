/*
 * Fetches a single notification message by id and returns it as one NotificationMessageEntity. It
 * sends an authenticated GET to the message-notice URL with the id appended. If success is true
 * and data is a JSON object, that object is mapped with fastjson and sent to onSuccess. A missing
 * data object, malformed JSON or a false success flag each lead to onFailure, as do errors from
 * the callback base class.
 */
package com.jallatec.newhdconcrete.mvp.home.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.NotificationMessageEntity;
import com.jallatec.newhdconcrete.mvp.home.contract.IGetNotificationMessageContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class IGetNotificationMessageModelImpl implements IGetNotificationMessageContract.IModel {
    private Context mContext;

    public IGetNotificationMessageModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getMessage(String id, IGetNotificationMessageContract.IListener iListener) {
        // Stored token under key_token, empty when none is saved, which still yields a "Bearer "
        // header.
        String s = PrefsUtil.getInstance(mContext).getString("key_token", "");
        // id is concatenated straight onto the URL, so it must already be in the form the endpoint
        // expects.
        GetRequest<String> url = OkGo.<String>get(Urls.GET_MESSAGE_NOTICE + id).headers("Authorization", "Bearer " + s).tag(mContext);

        url.execute(new AbstractStringDialogCallback(mContext) {
            @Override
            public void Success(Response<String> response) {
                String body = response.body();
                Logger.e("lyt", "mqtt的通知消息：" + body);
                try {
                    JSONObject object = new JSONObject(body);
                    boolean yes= object.getBoolean("success");
                    if (yes){
                        JSONObject data = object.optJSONObject("data");
                        // Unlike the list fetch, a missing or non-object data is reported as the
                        // fixed parse-error failure, and the early return keeps onSuccess from
                        // running, so it is only reached with a parsed object.
                        if (data == null) {
                            iListener.onFailure("数据解析错误");
                            return;
                        }
                        // The object is re-serialized and mapped by fastjson; the catch below
                        // handles only org.json's JSONException.
                        NotificationMessageEntity messages = JSON.parseObject(data.toString(), NotificationMessageEntity.class);
                        iListener.onSuccess(messages);
                    }else {
                        String errMessage = object.optString("errMessage");
                        // optString makes an absent errMessage arrive as an empty string.
                        iListener.onFailure(errMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    iListener.onFailure("数据解析错误");
                }
            }

            @Override
            protected void onErrorHandled(String message) {
                // Errors from the callback base class are forwarded unchanged to the same failure
                // path.
                iListener.onFailure(message);
            }
        });
    }
}
