/*
 * Posts the caller's JSON text to the car-count endpoint with a bearer token read from
 * preferences, then parses the reply asynchronously. A reply whose success flag is true has its
 * data object mapped to CarCountEntity and sent to onSuccess. A false flag, a parse error or a
 * network error is sent to onFailure as a message string.
 */
package com.jallatec.newhdconcrete.mvp.home.page.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.CarCountEntity;
import com.jallatec.newhdconcrete.mvp.home.page.contract.ICarCountContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractMySelfDefStringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ICarCountModelImpl implements ICarCountContract.IModel {

    /**
     * Used both to reach preferences and the base callback and as the request tag.
     */
    private Context mContext;

    public ICarCountModelImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void getMessage(String par, ICarCountContract.IListener iListener) {
        // The parameter string is sent as the raw JSON body and is not parsed or checked here.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), par);
        // If no token has been stored, the default is used and the request is still sent.
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");

        // Tagging with the context lets OkGo cancel all requests carrying that tag at once.
        OkGo.<String>post(Urls.CAR_COUNT)
                .upRequestBody(body)
                .headers("Authorization", "Bearer " + token)
                .tag(mContext)
                .execute(new AbstractMySelfDefStringCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {

                        String carCountStr = response.body();
                        Logger.e("lyt", "首页车辆分部数：" + carCountStr);
                        try {
                            // The reply is expected to hold a boolean success key plus either a
                            // data object or an errMessage string. A missing key throws and is
                            // caught below.
                            JSONObject jsonObject = new JSONObject(carCountStr);
                            boolean success = jsonObject.getBoolean("success");

                            if (success) {

                                JSONObject jsonData = jsonObject.getJSONObject("data");
                                // The data object is turned back into text so fastjson can bind it
                                // to the entity class.
                                CarCountEntity carCountEntity = JSON.parseObject(jsonData.toString(), CarCountEntity.class);
                                iListener.onSuccess(carCountEntity);

                            } else {

                                String errMessage = jsonObject.getString("errMessage");
                                iListener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            iListener.onFailure("数据解析错误");
                        }
                    }

                    // Errors that the base callback has already turned into a message are
                    // forwarded unchanged.
                    @Override
                    protected void onErrorHandled(String errMessage) {
                        iListener.onFailure(errMessage);
                    }
                });
    }
}
