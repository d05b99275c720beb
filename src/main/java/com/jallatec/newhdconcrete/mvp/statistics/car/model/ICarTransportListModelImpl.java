/*
 * Posts a JSON request string to the car transport list endpoint with a bearer token and turns the
 * reply into CarTransportEntity objects. A reply whose success flag is true delivers its parsed
 * data array to the listener. A false flag, a JSON parse failure or an error passed to
 * onErrorHandled by the callback base class each end in onFailure with a message.
 */
package com.jallatec.newhdconcrete.mvp.statistics.car.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.CarTransportEntity;
import com.jallatec.newhdconcrete.mvp.statistics.car.contract.ICarTransportListContract;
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

public class ICarTransportListModelImpl implements ICarTransportListContract.IModel {
    private Context mContext;

    public ICarTransportListModelImpl(Context context) {
        mContext = context;
    }

    @Override
    public void getMessage(String pars, final ICarTransportListContract.IListener listener) {
        // With no stored token the default is an empty string, so the header is sent as just
        // "Bearer ".
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        // The caller's string is sent unchanged as the request body, so it must already be JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), pars);
        PostRequest<String> stringPostRequest = OkGo.<String>post(Urls.CAR_TRANSPORT_LIST)
                .headers("Authorization", "Bearer " + token)
                .upRequestBody(body)
                .tag(mContext);
        stringPostRequest.execute(new AbstractStringDialogCallback(mContext) {

            @Override
            public void Success(Response<String> response) {
                String body = response.body();
                Logger.e("lyt", "工地运输统计列表：" + body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // getBoolean throws JSONException when the key is missing, and that lands in
                    // the catch below.
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        String data = jsonObject.getJSONArray("data").toString();
                        // The array is turned back into text so fastjson can map each element onto
                        // CarTransportEntity.
                        List<CarTransportEntity> entities = JSON.parseArray(data, CarTransportEntity.class);
                        listener.onSuccess(entities);
                    } else {
                        String message = jsonObject.getString("errMessage");
                        listener.onFailure(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure("数据解析错误");
                }

            }

            @Override
            protected void onErrorHandled(String message) {
                listener.onFailure(message);
            }
        });
    }
}
