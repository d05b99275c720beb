/*
 * Fetches station-area records from two endpoints and passes them to a listener. getMessage and
 * getMessage1 each append the caller's suffix to a base URL and send a GET with the saved bearer
 * token. Each then parses the JSON reply and reports either a list of StationAreaEntity or a
 * failure message. Both methods read the token again on every call, so a token saved later is used
 * by the next request. Results arrive through the OkGo callback, never as a return value.
 */
package com.jallatec.newhdconcrete.mvp.home.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.StationAreaEntity;
import com.jallatec.newhdconcrete.mvp.home.contract.IStationAreaContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractMySelfDefStringCallback;
import com.jallatec.newhdconcrete.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IStationAreaModelImpl implements IStationAreaContract.IModel {
    /**
     * Used both to open preferences and as the OkGo request tag, so requests sent from here can be
     * cancelled together by that tag.
     */
    private Context mContext;

    public IStationAreaModelImpl(Context context) {
        mContext = context;
    }

    @Override
    public void getMessage(String requestStr, final IStationAreaContract.IListener listener) {
        // If no token is stored, the default given here is used and the request is still sent with
        // the Bearer prefix.
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        // requestStr is concatenated as it stands, so the caller must supply any separator and
        // encoding; passing "?id=5" puts ?id=5 directly after STATION_AREA.
        String url = Urls.STATION_AREA + requestStr;
        OkGo.<String>get(url)
                .headers("Authorization", "Bearer " + token)
                .tag(mContext)
                .execute(new AbstractMySelfDefStringCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String content = response.body();
                        Logger.e("lyt", "围栏：" + content);
                        try {
                            JSONObject object = new JSONObject(content);
                            // getBoolean throws when success is absent or not a boolean, which
                            // lands in the catch below and reports the fixed parse-error text
                            // rather than a server message.
                            if (object.getBoolean("success")) {
                                JSONArray jsonArray = object.optJSONArray("data");
                                // The array is turned back into text because fastjson parses
                                // strings, not org.json objects; each element is then mapped to a
                                // StationAreaEntity by field name.
                                List<StationAreaEntity> stationListEntities = JSON.parseArray(jsonArray.toString(), StationAreaEntity.class);
                                listener.onSuccess(stationListEntities);
                        } else {
                                // optString does not throw on a missing errMessage, so a failure
                                // reply without a message still reaches onFailure.
                                String msg = object.optString("errMessage");
                                listener.onFailure(msg);
                            }
                        } catch (JSONException e) {
                            // Only JSON errors are caught here; the stack trace goes to the log
                            // and the listener gets the fixed message.
                            e.printStackTrace();
                            listener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String errorMessage) {
                        // Errors that the callback base class reports through this hook are
                        // forwarded unchanged, through the same onFailure used for server
                        // rejections.
                        listener.onFailure(errorMessage);
                    }

                });
    }

    /**
     * Same flow as getMessage, but it uses STATION_AREA_ and a different callback base class; the
     * listener needs no final modifier because it is effectively final.
     */
    @Override
    public void getMessage1(String requestStr, IStationAreaContract.IListener listener) {
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        String url = Urls.STATION_AREA_ + requestStr;
        OkGo.<String>get(url)
                .headers("Authorization", "Bearer " + token)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String content = response.body();
                        Logger.e("lyt", "轨迹查询的电子围栏：" + content);
                        try {
                            JSONObject object = new JSONObject(content);
                            if (object.getBoolean("success")) {
                                JSONArray jsonArray = object.optJSONArray("data");
                                List<StationAreaEntity> stationListEntities = JSON.parseArray(jsonArray.toString(), StationAreaEntity.class);
                                listener.onSuccess(stationListEntities);
                            } else {
                                String msg = object.optString("errMessage");
                                listener.onFailure(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String errorMessage) {
                        listener.onFailure(errorMessage);
                    }

                });
    }

}
