/*
 * Sends the view's JSON string as a POST body to the not-discharged list endpoint, with a bearer
 * token read from preferences. It unwraps the response envelope and reports either the parsed
 * entity list or an error message to the listener. Transport errors caught by the callback base
 * class also go to the listener as failures. The request is tagged with the context, which OkGo
 * can use to cancel requests by tag.
 */
package com.jallatec.newhdconcrete.mvp.statistics.ndischarge.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.NotDischargeListEntity;
import com.jallatec.newhdconcrete.mvp.statistics.ndischarge.contract.INotDischargeListContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class INotDischargeListModelImpl implements INotDischargeListContract.IModel{


    private Context mContext;

    public INotDischargeListModelImpl(Context context) {
        mContext = context;
    }

    @Override
    public void getMessage(String par, final INotDischargeListContract.IListener listener) {
        // When no token has been stored, the default empty string is used and the header is still
        // sent.
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // The parameter string is sent exactly as given, so the caller must already have built
        // valid JSON.
        RequestBody body = RequestBody.create(mediaType, par);

        OkGo.<String>post(Urls.NOT_DISCHARGE_LIST)
                .headers("Authorization", "Bearer " + token)
                .upRequestBody(body)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext){
                    @Override
                    protected void onErrorHandled(String msg) {
                        // Errors handled by the dialog callback reach the presenter through the
                        // same failure path as server-side errors.
                        listener.onFailure(msg);
                    }

                    @Override
                    public void Success(Response<String> response) {
                        String body = response.body();
                        Logger.e("lyt", "超时未卸料列表：" + body);

                        try {
                            // The body must be an object with a boolean "success". A missing key
                            // or non-JSON text throws JSONException, which ends up in the catch
                            // below.
                            JSONObject object = new JSONObject(body);
                            boolean success = object.getBoolean("success");

                            if (success) {
                                JSONArray data = object.getJSONArray("data");
                                // The "data" array is turned back into text so fastjson can map
                                // each element onto NotDischargeListEntity.
                                List<NotDischargeListEntity> list = JSON.parseArray(data.toString(),NotDischargeListEntity.class);

                                listener.onSuccess(list);
                            } else {
                                // On a false flag the server's "errMessage" is passed on. If that
                                // key is missing, the catch below reports a parse error instead.
                                String errMessage = object.getString("errMessage");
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
