/*
 * Parses the response's data object into one ScheduleDetailsEntity with fastjson and reports it
 * through IListener. Failures go to onFailure as the server's errMessage, a fixed parse-error
 * text, or the message handed to onErrorHandled. This is the only model here built on
 * AbstractStringDialogCallback rather than AbstractMySelfDefStringCallback.
 */
package com.jallatec.newhdconcrete.mvp.home.dispatch.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.ScheduleDetailsEntity;
import com.jallatec.newhdconcrete.mvp.home.dispatch.contract.IScheduleDetailsContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one schedule's details by GET, with par as the last path segment and no request body.
 */
public class IScheduleDetailsModelImpl implements IScheduleDetailsContract.IModel {
    private Context mContext;

    public IScheduleDetailsModelImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void getMessage(String par, final IScheduleDetailsContract.IListener listener) {
        // Token saved under key_token; when none is stored, the header carries only the Bearer
        // prefix.
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        // par is joined into the path without encoding, so it must be a single segment with no '/',
        // '?' or '#'.
        OkGo.<String>get(Urls.SCHEDULE_DETAILS + par)
                .headers("Authorization", "Bearer " + token)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String body = response.body();
                        Logger.e("lyt", "调度任务详情：" + body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // getBoolean throws if success is missing or not a boolean, and the
                            // catch reports a parse error.
                            boolean isOK = jsonObject.getBoolean("success");
                            if (isOK) {
                                // data must be a single object here, not an array; any other shape
                                // throws into the catch. It is serialized back to text because
                                // fastjson parses from a string.
                                JSONObject jsonObj = jsonObject.getJSONObject("data");
                                ScheduleDetailsEntity dData = JSON.parseObject(jsonObj.toString(), ScheduleDetailsEntity.class);
                                listener.onSuccess(dData);

                            } else {
                                // Unlike the list models, optString does not throw when errMessage
                                // is absent, so such a failure still reaches onFailure instead of
                                // the parse-error path.
                                String errMessage = jsonObject.optString("errMessage");
                                listener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String errorMessage) {
                        // Forwards the base callback's error message unchanged.
                        listener.onFailure(errorMessage);
                    }
                });
    }
}
