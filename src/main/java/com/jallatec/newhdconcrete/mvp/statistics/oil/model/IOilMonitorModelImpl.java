/*
 * Posts the oil monitoring query to the server and turns its JSON reply into chart and alarm lists
 * for a listener. The request body is the caller's JSON string, sent with the stored token as a
 * Bearer header. The reply's success flag chooses between onSuccess with the parsed data and
 * onFailure with the server's errMessage. JSON parse errors and errors the base callback reports
 * also end in onFailure.
 */
package com.jallatec.newhdconcrete.mvp.statistics.oil.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.OilChartInfoEntity;
import com.jallatec.newhdconcrete.entity.OilMonitorAlarmInfo;
import com.jallatec.newhdconcrete.mvp.statistics.oil.contract.IOilMonitorContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IOilMonitorModelImpl implements IOilMonitorContract.IModel {
    /**
     * Used for the token preferences, the request tag and the dialog callback.
     */
    private Context mContext;

    public IOilMonitorModelImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void getMessage(String parms, IOilMonitorContract.IListener iListener) {
        // With no saved token the default is empty, so the header goes out as "Bearer " with
        // nothing after it.
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), parms);
        OkGo.<String>post(Urls.OIL_MONITOR_INFO)
                .headers("Authorization", "Bearer " + token)
                .upRequestBody(body)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String body = response.body();
                        Logger.e("lyt", "油量监控：" + body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // getBoolean throws JSONException when the flag is missing, so such a
                            // reply lands in the catch below as a parse error.
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                // getJSONArray throws if either array is absent or not an array,
                                // which also ends as a parse error. optString below returns "" for
                                // a missing field instead.
                                JSONArray jsonArray0 = jsonObject1.getJSONArray("alarmInfos");
                                JSONArray jsonArray1 = jsonObject1.getJSONArray("oilDistanceInfos");
                                String distanceCount = jsonObject1.optString("distanceCount");
                                String oilDif = jsonObject1.optString("oilDif");


                                // Each array element is mapped onto the entity class by fastjson.
                                // The result is then copied into a fresh ArrayList, so an empty
                                // array yields an empty list rather than no call.
                                List<OilChartInfoEntity> mList1 = JSON.parseArray(jsonArray1.toString(), OilChartInfoEntity.class);
                                List<OilChartInfoEntity> dataInfoList = new ArrayList<>();
                                if (mList1.size() > 0) {
                                    dataInfoList.addAll(mList1);
                                }

                                List<OilMonitorAlarmInfo> mList0 = JSON.parseArray(jsonArray0.toString(), OilMonitorAlarmInfo.class);
                                List<OilMonitorAlarmInfo> dataAlarmList = new ArrayList<>();
                                if (mList0.size() > 0) {
                                    dataAlarmList.addAll(mList0);
                                }
                                // The chart list is passed first, even though the alarm array was
                                // parsed first.
                                iListener.onSuccess(dataInfoList, dataAlarmList, distanceCount, oilDif);


                            } else {
                                // getString throws when errMessage is missing, so the listener
                                // then gets the generic parse message instead.
                                String errMessage = jsonObject.getString("errMessage");
                                iListener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A fixed message is sent, so the view still learns the request ended.
                            iListener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String errorInfo) {
                        // Errors handled by the base callback are passed on with their text
                        // unchanged.
                        iListener.onFailure(errorInfo);
                    }
                });
    }
}
