/*
 * Fetches trip details by posting the caller's JSON string to Urls.TRANSPORT_DETAILS with the
 * stored bearer token, then turns the reply into a list of TransportDetailsEntity for the
 * listener. A reply with "success" true must carry a "data" array, and one with false must carry
 * "errMessage". A failed request is reported through onErrorHandled instead of Success.
 */
package com.jallatec.newhdconcrete.mvp.statistics.transport.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.TransportDetailsEntity;
import com.jallatec.newhdconcrete.mvp.statistics.transport.contract.ITransportDetailsContract;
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

public class ITransportDetailsModelImpl implements ITransportDetailsContract.IModel {

    private Context mContext;

    public ITransportDetailsModelImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void getMessage(String par, ITransportDetailsContract.IListener listener) {
        // The token is read from preferences on every call rather than cached, so the latest
        // stored value is sent.
        String token = PrefsUtil.getInstance(mContext).getString("key_token","");
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, par);
        OkGo.<String>post(Urls.TRANSPORT_DETAILS)
                .headers("Authorization", "Bearer " + token)
                .upRequestBody(body)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String body = response.body();
                        Logger.e("lyt", "运输车次详情：" + body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // getBoolean throws JSONException when "success" is missing or not a
                            // boolean, which sends control to the catch below.
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                List<TransportDetailsEntity> entities = JSON.parseArray(jsonArray.toString(), TransportDetailsEntity.class);
                                listener.onSuccess(entities);
                            } else {
                                String errMessage = jsonObject.getString("errMessage");
                                listener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // org.json failures, such as a missing "data" array, become the fixed
                            // "数据解析错误" message so the view still gets a failure call.
                            listener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String msg) {
                        listener.onFailure(msg);
                    }
                });
    }
}
