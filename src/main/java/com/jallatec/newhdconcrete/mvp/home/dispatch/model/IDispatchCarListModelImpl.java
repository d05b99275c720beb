/*
 * Posts the caller's JSON string to DISPATCH_CAR_LIST with a bearer token read from preferences,
 * then reads eight arrays out of the response's data object and binds each to entity classes with
 * fastjson. Results go to the listener: onSuccess gets nine lists in the contract's fixed order,
 * and onFailure gets the server's errMessage, a fixed parse-error text, or whatever message the
 * callback base class hands to onErrorHandled.
 */
package com.jallatec.newhdconcrete.mvp.home.dispatch.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.UnscheduleCarInfo;
import com.jallatec.newhdconcrete.entity.UnscheduleInfo;
import com.jallatec.newhdconcrete.mvp.home.dispatch.contract.IDispatchCarListContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractMySelfDefStringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IDispatchCarListModelImpl implements IDispatchCarListContract.IModel {
    /**
     * Used for three things: the preferences lookup of the token, the request tag, and the
     * callback base class constructor.
     */
    private Context mContext;

    public IDispatchCarListModelImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void getMessage(String par, final IDispatchCarListContract.IListener listener) {
        // par is sent unchanged as the JSON body, so the caller must pass an already serialized
        // JSON string.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), par);
        // Reads the token saved under key_token; if none is stored, the default is used and the
        // header carries only the Bearer prefix.
        String token = PrefsUtil.getInstance(mContext).getString("key_token","");
        // tag(mContext) files the request under the context, so OkGo can cancel it later by that
        // same tag.
        OkGo.<String>post(Urls.DISPATCH_CAR_LIST)
                .upRequestBody(body)
                .headers("Authorization","Bearer "+token)
                .tag(mContext)
                .execute(new AbstractMySelfDefStringCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        // This body is the response text, a separate local from the request body
                        // built above.
                        String body = response.body();
                        Logger.e("lyt", "非调度列表：" + body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // getBoolean throws when success is missing or not a boolean, which
                            // lands in the catch and is reported as a parse error.
                            boolean isOK = jsonObject.getBoolean("success");
                            if (isOK) {
                                // data must be an object holding all eight keys as arrays; if any
                                // key is missing or not an array, getJSONArray throws and the
                                // whole response fails, so no partial set of lists is ever
                                // delivered.
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray buildingCarListInfo = data.getJSONArray("buildingList");
                                JSONArray inStationCarListInfo = data.getJSONArray("inStationCarList");
                                JSONArray backFactoryCarListInfo = data.getJSONArray("backFactoryCarList");
                                JSONArray leaveFactoryCarListInfo = data.getJSONArray("leaveFactoryCarList");
                                JSONArray restCarListInfo = data.getJSONArray("restCarList");
                                JSONArray otherCarListInfo = data.getJSONArray("otherCarList");
                                JSONArray restInCarListInfo = data.getJSONArray("restOutCarList");
                                JSONArray restOutCarListInfo = data.getJSONArray("restOverCarList");

                                // Each org.json array is turned back into text because fastjson
                                // parses from a string; the building and in-station lists bind to
                                // UnscheduleInfo, the others to UnscheduleCarInfo, matching the
                                // listener signature.
                                List<UnscheduleInfo> buildingCarList = JSON.parseArray(buildingCarListInfo.toString(), UnscheduleInfo.class);
                                List<UnscheduleCarInfo> leaveFactoryCarList = JSON.parseArray(leaveFactoryCarListInfo.toString(), UnscheduleCarInfo.class);
                                List<UnscheduleInfo> inStationCarList = JSON.parseArray(inStationCarListInfo.toString(), UnscheduleInfo.class);
                                List<UnscheduleCarInfo> backFactoryCarList = JSON.parseArray(backFactoryCarListInfo.toString(), UnscheduleCarInfo.class);
                                List<UnscheduleCarInfo> emptyCarList = new ArrayList<>();//空车暂时设置为空
                                List<UnscheduleCarInfo> restCarList = JSON.parseArray(restCarListInfo.toString(), UnscheduleCarInfo.class);
                                List<UnscheduleCarInfo> otherCarList = JSON.parseArray(otherCarListInfo.toString(), UnscheduleCarInfo.class);
                                List<UnscheduleCarInfo> restInCarList = JSON.parseArray(restInCarListInfo.toString(), UnscheduleCarInfo.class);
                                List<UnscheduleCarInfo> restOutCarList = JSON.parseArray(restOutCarListInfo.toString(), UnscheduleCarInfo.class);

                                // Arguments must follow IListener.onSuccess order exactly, since
                                // several neighbours share a type and a swap would compile
                                // unnoticed.
                                listener.onSuccess(buildingCarList, leaveFactoryCarList, inStationCarList, backFactoryCarList,
                                        emptyCarList, restCarList, otherCarList, restInCarList, restOutCarList);
                            } else {
                                // getString throws if errMessage is absent, so such a failure
                                // reaches the catch and is reported with the parse-error text
                                // instead.
                                String errMessage = jsonObject.getString("errMessage");
                                listener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any org.json failure above ends here, so the listener receives the
                            // fixed parse-error text rather than an exception.
                            listener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String errorMessage) {
                        // Forwards the message from the callback base class unchanged, keeping
                        // network or HTTP errors on the same onFailure path as server-reported
                        // ones.
                        listener.onFailure(errorMessage);
                    }
                });
    }
}
