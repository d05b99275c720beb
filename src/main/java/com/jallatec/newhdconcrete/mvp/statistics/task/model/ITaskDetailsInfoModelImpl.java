/*
 * Fetches one task's details and turns them into display-ready values for
 * ITaskDetailsInfoContract.IListener. getMessage posts par as JSON with a bearer token from
 * preferences. On a successful envelope the callback maps the node list, the track-point list and
 * the station and building points with fastjson. It then reads the scalar fields with org.json and
 * swaps missing values for placeholders. A false success flag, an org.json parse failure or a
 * transport error each go to onFailure, and onSuccess is called only after every field is built.
 */
package com.jallatec.newhdconcrete.mvp.statistics.task.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.TaskDetailsNodeListEntity;
import com.jallatec.newhdconcrete.entity.TaskStationAreaEntity;
import com.jallatec.newhdconcrete.entity.TaskTrackPointListEntity;
import com.jallatec.newhdconcrete.mvp.statistics.task.contract.ITaskDetailsInfoContract;
import com.jallatec.newhdconcrete.utils.CommonMethod;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ITaskDetailsInfoModelImpl implements ITaskDetailsInfoContract.IModel {
    private Context mContext;

    public ITaskDetailsInfoModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getMessage(String par, final ITaskDetailsInfoContract.IListener iListener) {
        String url = Urls.TASK_DETAILS_LIST;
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
                        Logger.e("lyt","任务单详情："+body);
                        try {
                            JSONObject object = new JSONObject(body);
                            // The reply depends on "success" and "data"; if either is missing,
                            // org.json throws and the catch reports the fixed parse message.
                            if (object.getBoolean("success")){
                                JSONObject data = object.getJSONObject("data");
                                // A task without nodes or track points may leave either list out;
                                // it then reads as empty.
                                JSONArray timeNodes = data.optJSONArray("timeNodes");
                                // Passing "[]" for an absent array avoids calling toString on null
                                // and gives the listener an empty list rather than null.
                                List<TaskDetailsNodeListEntity> nodes = JSON.parseArray(timeNodes == null ? "[]" : timeNodes.toString(), TaskDetailsNodeListEntity.class);
                                JSONArray trackPointList = data.optJSONArray("trackPointList");
                                List<TaskTrackPointListEntity> taskTrackPoints = JSON.parseArray(trackPointList == null ? "[]" : trackPointList.toString(), TaskTrackPointListEntity.class);
                                // optJSONObject returns null when stationPoint is missing or is
                                // not an object; stationPoint then stays null and is passed on as
                                // null, so receivers must check it. buildingPoint below follows
                                // the same rule.
                                JSONObject stationObject = data.optJSONObject("stationPoint");
                                TaskStationAreaEntity stationPoint = null;
                                if (stationObject != null){
                                    stationPoint = JSON.parseObject(stationObject.toString(), TaskStationAreaEntity.class);
                                }
                                JSONObject buildingObject = data.optJSONObject("buildingPoint");
                                TaskStationAreaEntity taskBuildingPoint = null;
                                if (buildingObject != null){
                                    taskBuildingPoint = JSON.parseObject(buildingObject.toString(), TaskStationAreaEntity.class);
                                }
                                // optString returns "" for a missing key and the text "null" for a
                                // JSON null, which is why each field below is tested against both.
                                String intensityLevel = data.optString("intensityLevel");
                                Double taskSquare = data.optDouble("taskSquare");
                                String pourPosition = data.optString("pourPosition");
                                String pourType = data.optString("pourType");
                                String createTime = data.optString("createTime");
                                String addTime = data.optString("addTime");
                                String buildingName = data.optString("buildingName");
                                // Example: {"intensityLevel":null} reads as "null" and a missing
                                // key reads as ""; both become "--".
                                if (TextUtils.isEmpty(intensityLevel) || intensityLevel.equals("null")){
                                    intensityLevel = "--";
                                }
                                // optDouble gives NaN for a missing value, and NaN > 0 is false,
                                // so a missing, zero or negative taskSquare all keep this zero
                                // default. The null check always passes, because a Double
                                // autoboxed from a double is never null.
                                String ts =  "0 方";
                                if (taskSquare != null && taskSquare > 0){
                                    ts = CommonMethod.getDoubleStr(taskSquare) + " 方";
                                }
                                // The same empty-or-"null" rule applies to each of the five text
                                // fields that follow, and each falls back to "--".
                                String pp = "--";
                                if (!TextUtils.isEmpty(pourPosition) && !pourPosition.equals("null")){
                                    pp = pourPosition;
                                }
                                String ptype = "--";
                                if (!TextUtils.isEmpty(pourType) && !pourType.equals("null")){
                                    ptype = pourType;
                                }
                                String ct = "--";
                                if (!TextUtils.isEmpty(createTime) && !createTime.equals("null")){
                                    ct = createTime;
                                }
                                String at = "--";
                                if (!TextUtils.isEmpty(addTime) && !addTime.equals("null")){
                                    at = addTime;
                                }
                                String building = "--";
                                if (!TextUtils.isEmpty(buildingName) && !buildingName.equals("null")){
                                    building = buildingName;
                                }
                                // onSuccess is positional: reordering these arguments changes what
                                // the view shows.
                                iListener.onSuccess(nodes, taskTrackPoints, stationPoint, taskBuildingPoint, intensityLevel, ts, pp, ptype, ct, at, building);
                            }else {
                                // A missing errMessage makes getString throw, so the catch reports
                                // the fixed message instead.
                                String str = object.getString("errMessage");
                                iListener.onFailure(str);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Only org.json failures are caught here; they end the request with a
                            // fixed message and no partial result.
                            iListener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String errMessage) {
                        // Transport errors reach the listener through the same onFailure as
                        // server-side errors.
                        iListener.onFailure(errMessage);
                    }
                });
    }
}
