/*
 * Posts a JSON request string for the task detail list and turns the reply into
 * TaskDetailListEntity objects plus formatted plan and provided totals and a task count.
 * getMessage sends par as the raw body with a bearer token from preferences. The callback reads
 * the envelope with org.json and maps the list with fastjson. Results reach the caller only
 * through IListener: onSuccess for a successful envelope, and onFailure for a server error
 * message, an org.json parse error or a transport error.
 */
package com.jallatec.newhdconcrete.mvp.statistics.task.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.TaskDetailListEntity;
import com.jallatec.newhdconcrete.mvp.statistics.task.contract.ITaskDetailListContract;
import com.jallatec.newhdconcrete.utils.CommonMethod;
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

public class ITaskDetailListModelImpl implements ITaskDetailListContract.IModel {
    private Context mContext;

    public ITaskDetailListModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getMessage(String par, final ITaskDetailListContract.IListener iListener) {
        String url = Urls.TASK_DETAIL_LIST;
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), par);
        // A missing token reads as the empty default, so the header is then "Bearer " with nothing
        // after it.
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        OkGo.<String>post(url)
                .upRequestBody(body)
                .headers("Authorization","Bearer "+token)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String body = response.body();
                        Logger.e("lyt","任务单明细列表："+body);
                        try {
                            JSONObject object = new JSONObject(body);
                            // getBoolean throws if "success" is absent, which lands in the catch
                            // below and reports the fixed parse message.
                            if (object.getBoolean("success")){
                                JSONObject dataObject = object.getJSONObject("data");
                                // optJSONArray returns null when carTaskList is missing or is not
                                // an array; that case still counts as success and reports an empty
                                // list with the same totals.
                                JSONArray array = dataObject.optJSONArray("carTaskList");
                                // optDouble yields NaN for a missing or non-numeric value, and
                                // optString yields "" for a missing count, so none of these reads
                                // throws.
                                Double planSquare = dataObject.optDouble("planSquare");
                                Double providedSquare = dataObject.optDouble("providedSquare");
                                String taskCount = dataObject.optString("taskCount");
                                if (array != null){
                                    List<TaskDetailListEntity> list = JSON.parseArray(array.toString(), TaskDetailListEntity.class);
                                    iListener.onSuccess(list, CommonMethod.getDoubleStr(planSquare),
                                            CommonMethod.getDoubleStr(providedSquare), taskCount);
                                }else {
                                    List<TaskDetailListEntity> list = new ArrayList<>();
                                    iListener.onSuccess(list, CommonMethod.getDoubleStr(planSquare),
                                            CommonMethod.getDoubleStr(providedSquare), taskCount);
                                }
                            }else {
                                // If errMessage is also absent, getString throws and the catch
                                // reports the fixed message instead.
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
                        // Transport failures use the same onFailure as server errors, so the
                        // caller sees a single failure path.
                        iListener.onFailure(errMessage);
                    }
                });
    }
}
