/*
 * Posts an id as a raw JSON body to the alarm list endpoint with the stored bearer token, and
 * hands the listener the parsed entries plus three count strings from data.alarmCount. A reply
 * with success false reports its errMessage, malformed replies report a fixed parse-error message,
 * and transport errors come through onErrorHandled.
 */
package com.jallatec.newhdconcrete.mvp.alarm.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.AlarmListEntity;
import com.jallatec.newhdconcrete.mvp.alarm.contract.IAlarmListContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractMySelfDefStringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IAlarmListModelImpl implements IAlarmListContract.IModel {

    private Context mContext;

    public IAlarmListModelImpl(Context context){
        this.mContext = context;
    }

    @Override
    public void getMessage(String id, final IAlarmListContract.IListener listener) {
        // A missing token falls back to empty; the Authorization header is still sent.
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");

        // id is sent as the entire body, so it must already be the JSON text the endpoint expects.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), id);

        OkGo.<String>post(Urls.ALARM_LIST)
                .headers("Authorization", "Bearer " + token)
                .upRequestBody(body)
                .tag(mContext).execute(new AbstractMySelfDefStringCallback(mContext) {

            @Override
            public void Success(Response<String> response) {
                String json = response.body();
                Logger.e("lyt", "报警列表：" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    boolean success = jsonObject.getBoolean("success");
                    if(success){
                        JSONObject data = jsonObject.getJSONObject("data");
                        // alarmCount is read before alarmList is checked, so a reply without it
                        // fails as a parse error even when the list is absent.
                        JSONObject alarmCount = data.getJSONObject("alarmCount");
                        // isNull is true both for a missing key and for a JSON null, so either
                        // case takes the empty-list branch instead of throwing.
                        if(!data.isNull("alarmList")){
                            JSONArray alarmList = data.getJSONArray("alarmList");
                            // optString turns a missing count into an empty string rather than
                            // failing.
                            String platform = alarmCount.optString("platform");
                            String terminal = alarmCount.optString("terminal");
                            // This activeSafety count is what the listener receives as its active
                            // argument.
                            String activeSafety = alarmCount.optString("activeSafety");
                            List<AlarmListEntity> entityList = JSON.parseArray(alarmList.toString(), AlarmListEntity.class);
                            listener.onSuccess(entityList, platform, terminal, activeSafety);
                        }else{
                            // The listener still gets a non-null empty list with the counts, e.g.
                            // data {alarmCount:{platform:2}, alarmList:null} gives [], "2", "",
                            // "".
                            List<AlarmListEntity> entityList = new ArrayList<>();
                            String platform = alarmCount.optString("platform");
                            String terminal = alarmCount.optString("terminal");
                            String activeSafety = alarmCount.optString("activeSafety");
                            listener.onSuccess(entityList, platform, terminal, activeSafety);
                        }
                    }else{
                        // Unlike the details model, getString throws when errMessage is missing,
                        // so such a reply reports the parse-error message instead.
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
