/*
 * Posts the caller's JSON string to Urls.MILEAGE_DETAILS with the stored bearer token and turns
 * the response into a list of MileageDetailsEntity or an error text for the listener. The body is
 * read with org.json to check the success flag and pull out data, then fastjson binds the data
 * array to entities. Errors that the callback base class handles arrive in onErrorHandled and also
 * end at the listener's onFailure.
 */
package com.jallatec.newhdconcrete.mvp.statistics.mileage.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.MileageDetailsEntity;
import com.jallatec.newhdconcrete.mvp.statistics.mileage.contract.IMileageDetailsContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractMySelfDefStringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class IMileageDetailsModelImpl implements IMileageDetailsContract.IModel {

    private Context mContext;

    public IMileageDetailsModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getMessage(String par, final IMileageDetailsContract.IListener listener) {
        // If no token is stored under key_token, the empty default is used and the header becomes
        // just "Bearer ".
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // par is sent as-is with a JSON media type, so the caller must supply valid JSON, such as
        // the view's getPar output.
        RequestBody body = RequestBody.create(mediaType, par);
        String url = Urls.MILEAGE_DETAILS;
        // Tagging with mContext groups the request under that context in OkGo, so it can be
        // cancelled by tag.
        PostRequest<String> request = OkGo.<String>post(url)
                .headers("Authorization", "Bearer " + token)
                .upRequestBody(body)
                .tag(mContext);
        request.execute(new AbstractMySelfDefStringCallback(mContext) {
            @Override
            public void Success(Response<String> response) {
                String body = response.body();
                Logger.e("lyt", "里程统计详情：" + body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // getBoolean throws JSONException when success is missing or not a boolean,
                    // and that ends in the catch below.
                    if (jsonObject.getBoolean("success")) {
                        // The data array is turned back into a string so fastjson can bind it; a
                        // missing data key throws JSONException and gives the generic parse error.
                        List<MileageDetailsEntity> goodsEntities = JSON.parseArray(jsonObject.getJSONArray("data").toString(), MileageDetailsEntity.class);
                        listener.onSuccess(goodsEntities);
                    } else {
                        // A missing errMessage also throws JSONException, so the listener gets the
                        // generic parse message instead.
                        String errMessage = jsonObject.getString("errMessage");
                        listener.onFailure(errMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A single fixed message is used for every org.json parse failure in this
                    // response.
                    listener.onFailure("数据解析错误");
                }
            }

            // Failures already handled by the callback base class are passed through with its info
            // text.
            @Override
            protected void onErrorHandled(String info) {
                listener.onFailure(info);
            }
        });
    }

}
