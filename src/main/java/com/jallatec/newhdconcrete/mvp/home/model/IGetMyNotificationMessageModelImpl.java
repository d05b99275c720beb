/*
 * Fetches the current user's notification messages as a list. It sends a GET to the fixed
 * my-notice URL with the stored token as a Bearer header and no caller parameter. The JSON reply's
 * success flag selects between parsing data into NotificationMessageEntity objects and reporting
 * errMessage. Parse and transport errors go to onFailure.
 */
package com.jallatec.newhdconcrete.mvp.home.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.NotificationMessageEntity;
import com.jallatec.newhdconcrete.mvp.home.contract.IGetMyNotificationMessageContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IGetMyNotificationMessageModelImpl implements IGetMyNotificationMessageContract.IModel {
    private Context mContext;

    public IGetMyNotificationMessageModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getMessage(IGetMyNotificationMessageContract.IListener iListener) {
        // An empty token is still sent as "Bearer " because the default for a missing key is an
        // empty string.
        String s = PrefsUtil.getInstance(mContext).getString("key_token", "");
        // No parameter is appended, so every call hits the same URL; the Context tag groups the
        // request for cancellation.
        GetRequest<String> url = OkGo.<String>get(Urls.GET_MY_MESSAGE_NOTICE).headers("Authorization", "Bearer " + s).tag(mContext);

        url.execute(new AbstractStringDialogCallback(mContext) {
            @Override
            public void Success(Response<String> response) {
                String body = response.body();
                Logger.e("lyt", "我的通知消息：" + body);
                try {
                    JSONObject object = new JSONObject(body);
                    // A missing or non-boolean success field throws here and ends in the catch
                    // block.
                    boolean yes= object.getBoolean("success");
                    if (yes){
                        JSONArray data = object.optJSONArray("data");
                        // optJSONArray returns null when data is missing or not an array, and the
                        // "[]" fallback turns that into an empty list rather than an error; e.g.
                        // {"success":true} yields onSuccess with zero messages.
                        List<NotificationMessageEntity> messages = JSON.parseArray(data == null ? "[]" : data.toString(), NotificationMessageEntity.class);
                        iListener.onSuccess(messages);
                    }else {
                        // When the server reports failure without errMessage, the listener
                        // receives an empty string.
                        String errMessage = object.optString("errMessage");
                        iListener.onFailure(errMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only org.json parsing of the envelope is caught here; the listener then gets
                    // the fixed parse-error message.
                    iListener.onFailure("数据解析错误");
                }
            }

            @Override
            protected void onErrorHandled(String message) {
                iListener.onFailure(message);
            }
        });
    }
}
