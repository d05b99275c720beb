/*
 * Posts an id as a raw JSON body to the handle-alarm endpoint with the stored bearer token, and
 * reports a fixed confirmation or an error through the generic IContract listener. Only the
 * success flag and errMessage of the reply are read.
 */
package com.jallatec.newhdconcrete.mvp.alarm.model;

import android.content.Context;

import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.mvp.IContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class IHandleAlarmModelImpl implements IContract.IModel {

    private Context mContext;

    public IHandleAlarmModelImpl(Context context){
        this.mContext = context;
    }

    @Override
    public void getMessage(String id, final IContract.IListener listener) {
        // A missing token falls back to empty; the header is still sent.
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");

        // id is the complete request body, so the caller must supply the JSON text the endpoint
        // expects.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), id);

        OkGo.<String>post(Urls.HANDLE_ALARM)
                .headers("Authorization", "Bearer " + token)
                .upRequestBody(body)
                .tag(mContext).execute(new AbstractStringDialogCallback(mContext) {

            @Override
            public void Success(Response<String> response) {
                String json = response.body();
                Logger.e("lyt", "处理报警：" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getBoolean throws if success is missing or not a boolean, sending the reply
                    // to the catch and the fixed parse-error message.
                    boolean success = jsonObject.getBoolean("success");
                    if(success){
                        listener.onSuccess("报警处理成功！");
                    }else{
                        // optString yields an empty message when errMessage is absent rather than
                        // throwing.
                        String errMessage = jsonObject.optString("errMessage");
                        listener.onFailure(errMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure("数据解析错误");
                }
            }

            @Override
            protected void onErrorHandled(String e) {
                listener.onFailure(e);
            }
        });
    }
}
