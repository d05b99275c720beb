/*
 * Loads one car's details and hands the listener a CarInfoEntity. It sends an authenticated GET to
 * the car-details URL with the caller's parameter appended. It checks the success flag in the JSON
 * reply and maps the data object to the entity with fastjson. A false flag sends the server's
 * errMessage to onFailure, and a malformed reply sends the fixed parse-error message. Errors
 * raised by the callback base class are forwarded unchanged.
 */
package com.jallatec.newhdconcrete.mvp.home.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.CarInfoEntity;
import com.jallatec.newhdconcrete.mvp.home.contract.ICarDetailsContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ICarDetailsModelImpl implements ICarDetailsContract.IModel {
    private Context mContext;

    public ICarDetailsModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getMessage(String par, ICarDetailsContract.IListener iListener) {
        // Token read from preferences under key_token; when absent the empty default still
        // produces a Bearer header.
        String s = PrefsUtil.getInstance(mContext).getString("key_token", "");
        // Logs the full request URL, including the appended parameter, before the call is made.
        Logger.e(Urls.CAR_DETAILS + par);
        // The parameter is joined directly onto the URL, and the Context tag ties the request to
        // the caller.
        GetRequest<String> url = OkGo.<String>get(Urls.CAR_DETAILS + par).headers("Authorization", "Bearer "+s).tag(mContext);
        url.execute(new AbstractStringDialogCallback(mContext) {
            @Override
            public void Success(Response<String> response) {
                String body = response.body();
                Logger.e("lyt", "车辆详情：" + body);
                try {
                    JSONObject object = new JSONObject(body);
                    boolean yes= object.getBoolean("success");
                    if (yes){
                        JSONObject data = object.getJSONObject("data");
                        // data is re-serialized and mapped by fastjson; only org.json's
                        // JSONException is caught below, and fastjson reports problems with its
                        // own exception type.
                        CarInfoEntity carInfoEntity = JSON.parseObject(data.toString(), CarInfoEntity.class);
                        iListener.onSuccess(carInfoEntity);

                    }else {
                        // optString returns an empty string if errMessage is missing, so failure
                        // still reaches the listener with possibly blank text.
                        String errMessage = object.optString("errMessage");
                        iListener.onFailure(errMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    iListener.onFailure("数据解析错误");
                }
            }

            @Override
            protected void onErrorHandled(String errmsg) {
                // Errors from the callback base class reach the same onFailure used for server and
                // parse errors.
                iListener.onFailure(errmsg);
            }
        });
    }
}
