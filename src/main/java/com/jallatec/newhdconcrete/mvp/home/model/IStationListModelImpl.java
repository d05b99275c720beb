/*
 * Loads the full station list with an authorized GET and reports the parsed StationListEntity
 * list, or a failure message, to the listener. When the list has entries, the raw data array is
 * saved to preferences and the saved position is reset. These writes happen before onSuccess, so
 * code the listener runs can already read key_station and a position of 0.
 */
package com.jallatec.newhdconcrete.mvp.home.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.StationListEntity;
import com.jallatec.newhdconcrete.mvp.home.contract.IStationListContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IStationListModelImpl implements IStationListContract.IModel {
    private Context mContext;

    public IStationListModelImpl(Context context) {
        mContext = context;
    }

    @Override
    public void getMessage(final IStationListContract.IListener listener) {
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        String url = Urls.STATION_LIST;
        OkGo.<String>get(url)
                .headers("Authorization", "Bearer " + token)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String content = response.body();
                        Logger.e("lyt", "搅拌站列表：" + content);
                        try {
                            JSONObject object = new JSONObject(content);
                            if (object.getBoolean("success")) {
                                // getJSONArray throws if data is missing or not an array, which
                                // ends in the fixed parse-error message.
                                JSONArray jsonArray = object.getJSONArray("data");
                                List<StationListEntity> stationListEntities = JSON.parseArray(jsonArray.toString(), StationListEntity.class);
                                // An empty list leaves any earlier saved list and position
                                // untouched, yet onSuccess still receives the empty list.
                                if (stationListEntities.size() > 0) {
                                    // Saves the array text as the server sent it, not the parsed
                                    // entities, so readers must parse it again.
                                    PrefsUtil.getInstance(IStationListModelImpl.this.mContext).saveString("key_station", jsonArray.toString());
                                    // Resets the saved selection to the first station whenever a
                                    // new non-empty list arrives, which keeps the index within
                                    // that list's bounds.
                                    PrefsUtil.getInstance(IStationListModelImpl.this.mContext).saveInt("key_station_position", 0);
                                }
                                listener.onSuccess(stationListEntities);
                            } else {
                                // getString throws when errMessage is absent, so such a reply
                                // reports the parse-error text instead.
                                String msg = object.getString("errMessage");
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
