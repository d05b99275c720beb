/*
 * Fetches the mileage list by posting the caller's JSON to Urls.MILEAGE_LIST with the stored
 * bearer token, using a dialog-backed string callback. The response is checked with org.json for
 * success, and the data array is then bound to MileageListEntity by fastjson. The success list,
 * the server's errMessage, a fixed parse-error text or the callback's error info reach the
 * listener through onSuccess or onFailure.
 */
package com.jallatec.newhdconcrete.mvp.statistics.mileage.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.MileageListEntity;
import com.jallatec.newhdconcrete.mvp.statistics.mileage.contract.IMileageListContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class IMileageListModelImpl implements IMileageListContract.IModel {

    private Context mContext;

    public IMileageListModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getMessage(String par, final IMileageListContract.IListener listener) {
        // An absent token falls back to the empty string, which leaves only "Bearer " in the
        // header.
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // The request JSON is used verbatim as the POST body, so par must already be well-formed
        // JSON.
        RequestBody body = RequestBody.create(mediaType, par);
        String url = Urls.MILEAGE_LIST;
        PostRequest<String> request = OkGo.<String>post(url)
                .headers("Authorization", "Bearer " + token)
                .upRequestBody(body)
                .tag(mContext);
        // AbstractStringDialogCallback is built with the context; only Success and onErrorHandled
        // are overridden here.
        request.execute(new AbstractStringDialogCallback(mContext) {
            @Override
            public void Success(Response<String> response) {
                String body = response.body();
                Logger.e("lyt", "里程统计列表：" + body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // A missing or non-boolean success field throws JSONException and becomes the
                    // parse-error message.
                    if (jsonObject.getBoolean("success")) {
                        // data is re-serialised for fastjson binding; without a data array,
                        // org.json throws and the catch reports the failure.
                        List<MileageListEntity> goodsEntities = JSON.parseArray(jsonObject.getJSONArray("data").toString(), MileageListEntity.class);
                        listener.onSuccess(goodsEntities);
                    } else {
                        // getString throws if errMessage is absent, so that case also ends in the
                        // generic parse error.
                        String errMessage = jsonObject.getString("errMessage");
                        listener.onFailure(errMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure("数据解析错误");
                }
            }

            @Override
            protected void onErrorHandled(String info) {
                // Transport or status errors from the base callback are forwarded as they are.
                listener.onFailure(info);
            }
        });
    }

}
