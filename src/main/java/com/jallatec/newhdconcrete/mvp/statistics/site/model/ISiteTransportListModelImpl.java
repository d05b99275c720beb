/*
 * Posts the view's JSON request body to the site transport list endpoint with a bearer token,
 * parses the reply and reports the outcome through the listener. The server's success flag chooses
 * between a parsed entity list and the server's own error message. JSON parse failures and errors
 * passed to onErrorHandled also end in onFailure, so each of those paths reaches the presenter as
 * a message.
 */
package com.jallatec.newhdconcrete.mvp.statistics.site.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.SiteTransportEntity;
import com.jallatec.newhdconcrete.mvp.statistics.site.contract.ISiteTransportListContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ISiteTransportListModelImpl implements ISiteTransportListContract.IModel {
    private Context mContext;

    public ISiteTransportListModelImpl(Context context) {
        mContext = context;
    }

    @Override
    public void getMessage(String par, ISiteTransportListContract.IListener listener) {
        // The token is read from preferences on every call, so a token saved after this model was
        // built is still used.
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // par goes out as the raw body, so the caller must already have serialized it to JSON.
        RequestBody body = RequestBody.create(mediaType, par);
        // Tagging the request with the context lets OkGo cancel it by that tag.
        OkGo.<String>post(Urls.SITE_TRANSPORT_LIST)
                .headers("Authorization", "Bearer " + token)
                .upRequestBody(body)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String s = response.body();
                        Logger.e("lyt", "工地运输统计列表：" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // A missing success, data or errMessage field throws JSONException and
                            // is reported as a parse error, not as a server error.
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                // The data array is turned back into a string so fastjson can map
                                // each element to SiteTransportEntity.
                                List<SiteTransportEntity> data = JSON.parseArray(jsonObject.getJSONArray("data").toString(), SiteTransportEntity.class);
                                listener.onSuccess(data);
                            } else {
                                String errMessage = jsonObject.getString("errMessage");
                                listener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure("数据解析错误");
                        }
                    }


                    @Override
                    protected void onErrorHandled(String errMessage) {
                        listener.onFailure(errMessage);
                    }
                });
    }
}
