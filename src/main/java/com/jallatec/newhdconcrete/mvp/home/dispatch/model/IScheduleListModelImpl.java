/*
 * Posts the caller's JSON string to SCHEDULE_LIST with a bearer token read from preferences, and
 * binds the response's data array to ScheduleListEntity objects with fastjson. Results go to the
 * listener: onSuccess with the list, or onFailure with the server's errMessage, a fixed
 * parse-error text, or whatever message the callback base class passes to onErrorHandled.
 */
package com.jallatec.newhdconcrete.mvp.home.dispatch.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.ScheduleListEntity;
import com.jallatec.newhdconcrete.mvp.home.dispatch.contract.IScheduleListContract;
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

public class IScheduleListModelImpl implements IScheduleListContract.IModel {
    private Context mContext;

    public IScheduleListModelImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void getMessage(String par, final IScheduleListContract.IListener listener) {
        // par is sent unchanged as the JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), par);
        // Token saved under key_token; with none stored, the header carries only the Bearer
        // prefix.
        String token = PrefsUtil.getInstance(mContext).getString("key_token","");
        OkGo.<String>post(Urls.SCHEDULE_LIST)
                .upRequestBody(body)
                .headers("Authorization","Bearer "+token)
                .tag(mContext)
                .execute(new AbstractMySelfDefStringCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String body = response.body();
                        Logger.e("lyt", "调度列表：" + body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // getBoolean throws when success is missing or not a boolean, so
                            // control drops to the catch.
                            boolean isOK = jsonObject.getBoolean("success");
                            if (isOK) {
                                // data must be a JSON array; anything else throws and is reported
                                // as a parse error. toString gives fastjson the text it parses
                                // from.
                                JSONArray dData = jsonObject.getJSONArray("data");
                                List<ScheduleListEntity> scheduleList = JSON.parseArray(dData.toString(), ScheduleListEntity.class);
                                listener.onSuccess(scheduleList);

                            } else {
                                // getString throws if errMessage is missing, so such a response is
                                // reported with the parse-error text.
                                String errMessage = jsonObject.getString("errMessage");
                                listener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String errorMessage) {
                        // Relays the base callback's error message unchanged.
                        listener.onFailure(errorMessage);
                    }
                });
    }
}
