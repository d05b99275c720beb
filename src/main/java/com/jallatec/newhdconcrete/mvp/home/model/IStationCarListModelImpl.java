/*
 * Posts a caller-built JSON body to the station car list endpoint with the saved bearer token. It
 * reports either the parsed CarInfoEntity list or a failure message to the listener. Parsing uses
 * throwing org.json getters, so a reply missing data or errMessage is reported as a parse error
 * and never as a partial result.
 */
package com.jallatec.newhdconcrete.mvp.home.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.CarInfoEntity;
import com.jallatec.newhdconcrete.mvp.home.contract.IStationCarListContract;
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

public class IStationCarListModelImpl implements IStationCarListContract.IModel {
    private Context mContext;

    public IStationCarListModelImpl(Context context) {
        mContext = context;
    }

    @Override
    public void getMessage(String requestStr, final IStationCarListContract.IListener listener) {
        // requestStr becomes the UTF-8 JSON body exactly as given; it is not checked here, so what
        // a malformed body means is up to the server.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestStr);
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        String url = Urls.STATION_CAR_LIST;
        // Unlike the station-area queries, this is a POST, and the URL takes no caller-supplied
        // suffix.
        OkGo.<String>post(url)
                .upRequestBody(body)
                .headers("Authorization", "Bearer " + token)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String content = response.body();
                        Logger.e("lyt", "搅拌站车辆列表：" + content);
                        try {
                            JSONObject object = new JSONObject(content);
                            if (object.getBoolean("success")) {
                                // getJSONArray throws if data is missing or is not an array, so
                                // that case goes to the parse-error branch.
                                JSONArray jsonArray = object.getJSONArray("data");
                                List<CarInfoEntity> staCarInfoEntities = JSON.parseArray(jsonArray.toString(), CarInfoEntity.class);
                                listener.onSuccess(staCarInfoEntities);
                            } else {
                                // getString throws on a missing errMessage, so a failure reply
                                // without one shows the fixed parse-error text instead.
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
