/*
 * Sends the caller's JSON text to the page-statistics endpoint with a bearer token taken from
 * preferences and handles the reply asynchronously. When the success flag is true, the data object
 * is mapped to PageStatisticsEntity and delivered to onSuccess. A false flag delivers the server's
 * errMessage, and malformed JSON or a network failure also ends in onFailure.
 */
package com.jallatec.newhdconcrete.mvp.home.page.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.PageStatisticsEntity;
import com.jallatec.newhdconcrete.mvp.home.page.contract.IPageStatisticsContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractMySelfDefStringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class IPageStatisticsModelImpl implements IPageStatisticsContract.IModel {

    /**
     * Serves as the source for preferences and the base callback, and as the tag for the request.
     */
    private Context mContext;

    public IPageStatisticsModelImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void getMessage(String par, IPageStatisticsContract.IListener iListener) {
        // The parameter is used as the request body exactly as given, so it must already be JSON
        // text.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), par);
        // When no token is saved, the default value is used and the call still goes ahead.
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");

        // The context tag lets every request started from the same context be cancelled together
        // through OkGo.
        OkGo.<String>post(Urls.PAGE_STATISTICS)
                .upRequestBody(body)
                .headers("Authorization", "Bearer " + token)
                .tag(mContext)
                .execute(new AbstractMySelfDefStringCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {

                        String PageStatisticsStr = response.body();
                        Logger.e("lyt", "首页今日生产：" + PageStatisticsStr);
                        try {
                            // The expected reply holds a boolean success key plus a data object or
                            // an errMessage string. An absent key raises JSONException, which is
                            // handled below.
                            JSONObject jsonObject = new JSONObject(PageStatisticsStr);
                            boolean success = jsonObject.getBoolean("success");

                            if (success) {

                                JSONObject jsonData = jsonObject.getJSONObject("data");
                                // The data object is serialized again so fastjson can map it onto
                                // the entity's fields.
                                PageStatisticsEntity pageStatisticsEntity = JSON.parseObject(jsonData.toString(), PageStatisticsEntity.class);
                                iListener.onSuccess(pageStatisticsEntity);

                            } else {

                                String errMessage = jsonObject.getString("errMessage");
                                iListener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            iListener.onFailure("数据解析错误");
                        }
                    }

                    // Errors that the shared callback has already turned into a message are passed
                    // on as they are.
                    @Override
                    protected void onErrorHandled(String errMessage) {
                        iListener.onFailure(errMessage);
                    }
                });
    }

}
