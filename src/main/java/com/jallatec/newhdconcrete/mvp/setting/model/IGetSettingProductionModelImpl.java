/*
 * Fetches the production settings with an authenticated GET and reduces the JSON reply to four
 * integers for the listener. The bearer token is read from shared preferences under key_token.
 * Failures that the callback base class passes to onErrorHandled go straight to the listener,
 * while Success parses the body. A reply with success true yields the four values, and success
 * false yields the server's errMessage. A body that is not valid JSON, or that lacks success,
 * yields a fixed parse-error message.
 */
package com.jallatec.newhdconcrete.mvp.setting.model;

import android.content.Context;

import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.mvp.setting.contract.IGetSettingProductionContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractMySelfDefStringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class IGetSettingProductionModelImpl implements IGetSettingProductionContract.IModel {
    /**
     * Used to read the stored token and as the request tag, so pending requests can be cancelled
     * through OkGo by this context.
     */
    private Context mContext;

    public IGetSettingProductionModelImpl(Context context) {
        mContext = context;
    }

    @Override
    public void getMessage(IGetSettingProductionContract.IListener listener) {
        // With no stored token the default is empty, and the header is just "Bearer ".
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        OkGo.<String>get(Urls.GET_SETTING_PRODUCTION)
                .headers("Authorization", "Bearer " + token)
                .tag(mContext)
                .execute(new AbstractMySelfDefStringCallback(mContext) {
                    @Override
                    protected void onErrorHandled(String message) {
                        listener.onFailure(message);
                    }

                    @Override
                    public void Success(Response<String> response) {
                        String object = response.body();
                        Logger.e("lyt", "生产设置：" + object);
                        try {
                            JSONObject jsonObject = new JSONObject(object);
                            // getBoolean throws if success is missing or not a boolean, and that
                            // lands in the catch below.
                            boolean success = jsonObject.getBoolean("success");
                            if (success){
                                JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                                // An account with no stored settings gets no data; every column
                                // then reads as 0 ("none").
                                if (jsonObject1 == null) {
                                    jsonObject1 = new JSONObject();
                                }
                                // optInt gives 0 for a missing or non-numeric key, so data
                                // {"showTransportType":2} reports 0, 2, 0, 0 in the order of the
                                // success parameters.
                                int showBackStationType = jsonObject1.optInt("showBackStationType");
                                int showTransportType = jsonObject1.optInt("showTransportType");
                                int showUnloadTimeType1 = jsonObject1.optInt("showUnloadTimeType1");
                                int showUnloadTimeType2 = jsonObject1.optInt("showUnloadTimeType2");
                                listener.onSuccess(showBackStationType,showTransportType,showUnloadTimeType1,showUnloadTimeType2);
                            }else {
                                // optString yields an empty string when errMessage is absent.
                                String errMessage = jsonObject.optString("errMessage");
                                listener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure("数据解析错误");
                        }
                    }
                });
    }
}
