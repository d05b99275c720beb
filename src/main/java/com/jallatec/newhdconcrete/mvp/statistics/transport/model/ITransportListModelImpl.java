/*
 * Loads the transport trip list by posting the caller's JSON string to Urls.TRANSPORT_LIST with
 * the stored bearer token, then reports either a list of TransportListEntity or an error message
 * to the listener. The reply's "success" flag picks the branch: true reads "data" as an array, and
 * false reads "errMessage". Failed requests reach onErrorHandled instead.
 */
package com.jallatec.newhdconcrete.mvp.statistics.transport.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.TransportListEntity;
import com.jallatec.newhdconcrete.mvp.statistics.transport.contract.ITransportListContract;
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

public class ITransportListModelImpl implements ITransportListContract.IModel {

    private Context mContext;

    public ITransportListModelImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void getMessage(String par,ITransportListContract.IListener listener) {
        // Read afresh for each request, so a token stored after this model was built is still
        // used.
        String token = PrefsUtil.getInstance(mContext).getString("key_token","");
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // par is sent as-is as a UTF-8 JSON body, and nothing here checks its content.
        RequestBody body = RequestBody.create(mediaType, par);
        OkGo.<String>post(Urls.TRANSPORT_LIST)
                .headers("Authorization", "Bearer " + token)
                .upRequestBody(body)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String body = response.body();
                        // The raw reply is logged before parsing, so malformed bodies can be
                        // inspected in the log.
                        Logger.e("lyt","运输车次列表："+body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                List<TransportListEntity> entities = JSON.parseArray(jsonArray.toString(), TransportListEntity.class);
                                listener.onSuccess(entities);
                            } else {
                                // getString throws when "errMessage" is absent, so a false flag
                                // without a message ends in the parse-error branch.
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
                        // The failure text given for an unsuccessful request is passed through
                        // unchanged.
                        listener.onFailure(msg);
                    }
                });
    }
}
