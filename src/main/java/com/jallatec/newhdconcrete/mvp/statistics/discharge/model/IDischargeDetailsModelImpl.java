/*
 * Fetches discharge details as a JSON POST and turns the reply into a listener call. The caller's
 * par string becomes the raw request body, and a token kept in preferences goes into the
 * Authorization header. The reply's success flag then chooses between a parsed entity list and the
 * server's error message. Both the parse path and the transport-error hook report through the same
 * listener.
 */
package com.jallatec.newhdconcrete.mvp.statistics.discharge.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.DischargeDetailsEntity;
import com.jallatec.newhdconcrete.mvp.statistics.discharge.contract.IDischargeDetailsContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class IDischargeDetailsModelImpl implements IDischargeDetailsContract.IModel {
    private Context mContext;

    public IDischargeDetailsModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getMessage(String par, final IDischargeDetailsContract.IListener iListener) {
        // The token is read on every call rather than in the constructor, so a token saved after
        // this model was built is still used.
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), par);
        // Tagged with the context so that pending requests can be cancelled by that tag.
        OkGo.<String>post(Urls.DISCHARGE_DETAILS)
                .headers("Authorization", "Bearer " + token)
                .upRequestBody(requestBody)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String body = response.body();
                        Logger.e("lyt","卸料统计详情："+body);
                        try {
                            // The expected reply has a boolean success plus either a data array or
                            // an errMessage string; a missing key or a malformed body throws
                            // JSONException and ends in the catch below.
                            JSONObject jsonObject = new JSONObject(body);
                            boolean success = jsonObject.getBoolean("success");
                            if (success){
                                // The array is turned back into text so that fastjson can map each
                                // element onto DischargeDetailsEntity.
                                String data = jsonObject.getJSONArray("data").toString();
                                List<DischargeDetailsEntity> results = JSON.parseArray(data, DischargeDetailsEntity.class);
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

                    // Errors reported by the base callback are passed on to the listener
                    // unchanged.
                    @Override
                    protected void onErrorHandled(String err) {
                        iListener.onFailure(err);
                    }
                });
    }
}
