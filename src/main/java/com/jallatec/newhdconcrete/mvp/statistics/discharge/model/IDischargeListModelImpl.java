/*
 * Fetches the discharge statistics list as a JSON POST and reports the outcome to a listener. The
 * request body is exactly the par string from the caller, authorised with the bearer token stored
 * in preferences. A reply flagged success has its data array mapped to DischargeListEntity
 * objects; otherwise the errMessage text goes to onFailure.
 */
package com.jallatec.newhdconcrete.mvp.statistics.discharge.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.DischargeListEntity;
import com.jallatec.newhdconcrete.mvp.statistics.discharge.contract.IDischargeListContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class IDischargeListModelImpl implements IDischargeListContract.IModel {
    private Context mContext;

    public IDischargeListModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getMessage(String par, final IDischargeListContract.IListener iListener) {
        // Looked up at request time, so the newest stored token is sent.
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), par);
        // The context doubles as the request tag, which lets requests be cancelled by that tag.
        OkGo.<String>post(Urls.DISCHARGE_LIST)
                .headers("Authorization", "Bearer " + token)
                .upRequestBody(requestBody)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String body = response.body();
                        Logger.e("lyt","卸料统计列表："+body);
                        try {
                            // A body without success, data or errMessage, or one that is not JSON
                            // at all, throws JSONException and is reported with the fixed
                            // parse-error text.
                            JSONObject jsonObject = new JSONObject(body);
                            boolean success = jsonObject.getBoolean("success");
                            if (success){
                                // The data array is serialized back to a string because fastjson's
                                // parseArray takes text.
                                String data = jsonObject.getJSONArray("data").toString();
                                List<DischargeListEntity> results = JSON.parseArray(data, DischargeListEntity.class);
                                iListener.onSuccess(results);
                            }else {
                                String errMessage = jsonObject.getString("errMessage");
                                iListener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            iListener.onFailure("数据解析错误");
                        }
                    }

                    // Network or HTTP errors surfaced by the base callback reach the listener
                    // as-is.
                    @Override
                    protected void onErrorHandled(String err) {
                        iListener.onFailure(err);
                    }
                });
    }
}
