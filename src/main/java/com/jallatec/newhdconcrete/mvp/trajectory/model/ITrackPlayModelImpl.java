/*
 * Queries track playback by posting the caller's JSON to Urls.TRACK_PLAY with the stored bearer
 * token. On a successful reply it reads the "data" object and converts its four arrays into alarm,
 * track, stop and unload point lists, then reports them with the timeMile figure in one listener
 * call. Otherwise it reports the server's errMessage or a fixed parse-error text. Request failures
 * come through onErrorHandled and reach the listener unchanged.
 */
package com.jallatec.newhdconcrete.mvp.trajectory.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.AlarmPointListEntity;
import com.jallatec.newhdconcrete.entity.StopCarPointListEntity;
import com.jallatec.newhdconcrete.entity.TrackPointListEntity;
import com.jallatec.newhdconcrete.entity.UnloadPointListEntity;
import com.jallatec.newhdconcrete.mvp.trajectory.contract.ITrackPlayContract;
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

public class ITrackPlayModelImpl implements ITrackPlayContract.IModel{

    private Context mContext;

    public ITrackPlayModelImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void getMessage(String par,ITrackPlayContract.IListener listener) {
        // The token is read on every call rather than held in a field, so the current stored value
        // is sent.
        String token = PrefsUtil.getInstance(mContext).getString("key_token","");
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, par);
        OkGo.<String>post(Urls.TRACK_PLAY)
                .headers("Authorization", "Bearer " + token)
                .upRequestBody(body)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String body = response.body();
                        Logger.e("lyt","轨迹查询："+body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                // All four arrays are required. getJSONArray throws JSONException
                                // if any key is missing or not an array, including JSON null, so
                                // one absent list fails the whole reply instead of yielding an
                                // empty list.
                                JSONObject object = jsonObject.getJSONObject("data");
                                JSONArray jsonArray = object.getJSONArray("alarmPointList");
                                JSONArray jsonArray2 = object.getJSONArray("posTrackDtoList");
                                JSONArray jsonArray3 = object.getJSONArray("stopPoints");
                                JSONArray jsonArray4 = object.getJSONArray("unloadPointList");
                                // optDouble never throws: {"timeMile":"12.5"} gives 12.5, while a
                                // missing key or {"timeMile":"abc"} gives NaN, which is boxed into
                                // a non-null Double.
                                Double timeMile = object.optDouble("timeMile");
                                List<AlarmPointListEntity> alarmPointListEntities = JSON.parseArray(jsonArray.toString(), AlarmPointListEntity.class);
                                List<TrackPointListEntity> trackPointListEntities = JSON.parseArray(jsonArray2.toString(), TrackPointListEntity.class);
                                List<StopCarPointListEntity> stopPointListEntities = JSON.parseArray(jsonArray3.toString(), StopCarPointListEntity.class);
                                List<UnloadPointListEntity> unloadPointListEntities = JSON.parseArray(jsonArray4.toString(), UnloadPointListEntity.class);
                                // Lists are passed in alarm, track, stop, unload order, matching
                                // the IListener signature position by position.
                                listener.onSuccess(alarmPointListEntities,trackPointListEntities,stopPointListEntities,unloadPointListEntities,timeMile);
                            } else {
                                // A false flag without "errMessage" makes getString throw, so the
                                // view receives the parse-error text instead.
                                String errMessage = jsonObject.getString("errMessage");
                                listener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String msg) {
                        // The failure text for an unsuccessful request is forwarded without
                        // change.
                        listener.onFailure(msg);
                    }
                });
    }
}
