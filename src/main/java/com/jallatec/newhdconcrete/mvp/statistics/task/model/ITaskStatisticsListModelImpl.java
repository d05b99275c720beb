/*
 * Fetches the task statistics list together with finished, planned and provided totals and a task
 * count. getMessage posts par as JSON with a bearer token from preferences. The callback reads the
 * totals with org.json, formats the three doubles with CommonMethod.getDoubleStr and maps dayList
 * to TaskStatisticsEntity with fastjson. Errors from the server, from org.json parsing or from the
 * transport all reach IListener.onFailure.
 */
package com.jallatec.newhdconcrete.mvp.statistics.task.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.TaskStatisticsEntity;
import com.jallatec.newhdconcrete.mvp.statistics.task.contract.ITaskStatisticsListContract;
import com.jallatec.newhdconcrete.utils.CommonMethod;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ITaskStatisticsListModelImpl implements ITaskStatisticsListContract.IModel {
    private Context mContext;
    private static DecimalFormat decimalFormat = new DecimalFormat("###################.###########");

    public ITaskStatisticsListModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getMessage(String par, final ITaskStatisticsListContract.IListener iListener) {
        String url = Urls.TASK_STATISTICS_LIST;
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), par);
        // A missing token reads as the empty default, leaving the header as "Bearer " alone.
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        OkGo.<String>post(url)
                .upRequestBody(body)
                .headers("Authorization","Bearer "+token)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String body = response.body();
                        Logger.e("lyt","任务单统计列表："+body);
                        try {
                            JSONObject object = new JSONObject(body);
                            if (object.getBoolean("success")){
                                JSONObject dataObject = object.getJSONObject("data");
                                // Unlike carTaskList in the detail list, dayList is required:
                                // getJSONArray throws if it is missing or is not an array, and the
                                // whole reply becomes a parse failure.
                                JSONArray array = dataObject.getJSONArray("dayList");
                                // optDouble returns NaN for a missing total instead of throwing,
                                // so a reply that lacks the totals still succeeds as long as
                                // dayList is present.
                                Double finishSquare = dataObject.optDouble("finishSquare");
                                Double planSquare = dataObject.optDouble("planSquare");
                                Double providedSquare = dataObject.optDouble("providedSquare");
                                String taskCount = dataObject.optString("taskCount");
                                List<TaskStatisticsEntity> list = JSON.parseArray(array.toString(), TaskStatisticsEntity.class);
                                // finishSquare goes in the complete slot, ahead of plan and
                                // provided; this order must match IListener.onSuccess.
                                iListener.onSuccess(list, CommonMethod.getDoubleStr(finishSquare),
                                        CommonMethod.getDoubleStr(planSquare),
                                        CommonMethod.getDoubleStr(providedSquare), taskCount);
                            }else {
                                // If errMessage is absent, getString throws and the catch reports
                                // the fixed message instead.
                                String str = object.getString("errMessage");
                                iListener.onFailure(str);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            iListener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String errMessage) {
                        // Transport failures use the same onFailure as server-reported errors.
                        iListener.onFailure(errMessage);
                    }
                });
    }
}
