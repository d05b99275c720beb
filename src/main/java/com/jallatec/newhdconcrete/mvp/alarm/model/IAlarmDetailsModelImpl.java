/*
 * Posts an id as a raw JSON body to the alarm details endpoint with the stored bearer token, and
 * turns the reply into one AlarmDetailsEntity for the listener. The reply must be an object with a
 * boolean success; when true, its data object is mapped by fastjson, otherwise errMessage is
 * passed on, and transport errors arrive through onErrorHandled.
 */
package com.jallatec.newhdconcrete.mvp.alarm.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.AlarmDetailsEntity;
import com.jallatec.newhdconcrete.mvp.alarm.contract.IAlarmDetailsContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class IAlarmDetailsModelImpl implements IAlarmDetailsContract.IModel {

    private Context mContext;

    public IAlarmDetailsModelImpl(Context context){
        this.mContext = context;
    }

    @Override
    public void getMessage(String id, final IAlarmDetailsContract.IListener listener) {
        // If no token is stored this is empty, and the header is still sent with just the Bearer
        // prefix.
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");

        // id becomes the whole request body, so the caller must pass the request's JSON text
        // itself.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), id);

        OkGo.<String>post(Urls.ALARM_DETAILS)
                .headers("Authorization", "Bearer " + token)
                .upRequestBody(body)
                .tag(mContext).execute(new AbstractStringDialogCallback(mContext) {

            @Override
            public void Success(Response<String> response) {
                String json = response.body();
                Logger.e("lyt", "报警详情：" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getBoolean throws when success is missing or not a boolean, which lands in
                    // the catch and reports the fixed parse-error message.
                    boolean success = jsonObject.getBoolean("success");
                    if(success){
                        JSONObject data = jsonObject.getJSONObject("data");
                        AlarmDetailsEntity details = JSON.parseObject(data.toString(), AlarmDetailsEntity.class);
                        listener.onSuccess(details);
                    }else{
                        // optString yields an empty string when errMessage is absent, so such a
                        // failure still reaches onFailure.
                        String errMessage = jsonObject.optString("errMessage");
                        listener.onFailure(errMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure("数据解析错误");
                }
            }

            @Override
            protected void onErrorHandled(String e) {
                listener.onFailure(e);
            }
        });
    }
}
