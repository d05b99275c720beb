/*
 * Posts an id as a raw JSON body to the alarm type list endpoint with the stored bearer token, and
 * maps the reply's data array into AlarmTypeListEntity objects for the listener. success false
 * yields the server's errMessage, JSON problems a fixed parse-error message, and transport errors
 * the text from onErrorHandled.
 */
package com.jallatec.newhdconcrete.mvp.alarm.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.AlarmTypeListEntity;
import com.jallatec.newhdconcrete.mvp.alarm.contract.IAlarmTypeListContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractMySelfDefStringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IAlarmTypeListModelImpl implements IAlarmTypeListContract.IModel {

    private Context mContext;

    public IAlarmTypeListModelImpl(Context context){
        this.mContext = context;
    }

    @Override
    public void getMessage(String id, final IAlarmTypeListContract.IListener listener) {
        // A missing token falls back to empty; the header is still sent with the bare Bearer
        // prefix.
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");

        // id is used as the complete body, so the caller passes the request's JSON text.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), id);

        OkGo.<String>post(Urls.ALARM_TYPE_LIST)
                .headers("Authorization", "Bearer " + token)
                .upRequestBody(body)
                .tag(mContext).execute(new AbstractMySelfDefStringCallback(mContext) {

            @Override
            public void Success(Response<String> response) {
                String json = response.body();
                Logger.e("lyt", "报警类型列表：" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    boolean success = jsonObject.getBoolean("success");
                    if(success){
                        // data must be an array here; a null or missing data makes getJSONArray
                        // throw, so an empty result has to arrive as [] to reach onSuccess.
                        JSONArray data = jsonObject.getJSONArray("data");
                        List<AlarmTypeListEntity> entityList = JSON.parseArray(data.toString(), AlarmTypeListEntity.class);
                        listener.onSuccess(entityList);
                    }else{
                        // getString throws if errMessage is absent, turning that reply into the
                        // parse-error message.
                        String errMessage = jsonObject.getString("errMessage");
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
