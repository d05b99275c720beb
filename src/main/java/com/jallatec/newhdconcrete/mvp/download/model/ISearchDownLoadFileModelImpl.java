/*
 * Sends one JSON POST with the stored token in a Bearer Authorization header. The reply becomes
 * either a SearchVideoInfo list or an error text for the listener. A reply whose success flag is
 * true must carry a data array; otherwise its errMessage is reported. Parse failures and errors
 * handled by the callback class both end in onFailure.
 */
package com.jallatec.newhdconcrete.mvp.download.model;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.SearchVideoInfo;
import com.jallatec.newhdconcrete.mvp.download.contract.ISearchDownLoadFileContract;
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

public class ISearchDownLoadFileModelImpl implements ISearchDownLoadFileContract.IModel {
    private Context context;

    public ISearchDownLoadFileModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void getMessage(String requestJson, final ISearchDownLoadFileContract.IListener listener) {
        // Read on each call, so the current stored token is always the one sent.
        String authorization = PrefsUtil.getInstance(context).getString("key_token", "");
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, requestJson);
        OkGo.<String>post(Urls.SEARCH_UPLOAD_VIDEO)
                .headers("Authorization", "Bearer " + authorization)
                .upRequestBody(body)
                .tag(context)
                .execute(new AbstractStringDialogCallback(context) {
                    @Override
                    public void Success(Response<String> response) {
                        String res = response.body();
                        try {
                            JSONObject resJson = new JSONObject(res);
                            // Logged only once the body has parsed as a JSON object.
                            Log.e("lyt", "查询" + res);
                            boolean success = resJson.getBoolean("success");
                            if (success) {
                                JSONArray dataArray = resJson.getJSONArray("data");
                                // fastjson re-parses the array's text, mapping each element to a
                                // SearchVideoInfo.
                                List<SearchVideoInfo> data = JSON.parseArray(dataArray.toString(), SearchVideoInfo.class);
                                listener.onSuccess(data);
                            } else {
                                // getString throws when errMessage is absent, so such a failure
                                // reply is reported as the parse-error message instead. erroCode
                                // is not examined here.
                                String errMessage = resJson.getString("errMessage");
                                listener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String errorMessage) {
                        // The callback class's own error text is passed on as it is.
                        listener.onFailure(errorMessage);
                    }
                });
    }
}
