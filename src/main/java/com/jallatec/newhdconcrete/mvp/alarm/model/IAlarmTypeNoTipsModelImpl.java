/*
 * Sends a GET to the alarm-type no-tips endpoint with the id appended to the URL, and reports a
 * fixed confirmation text or an error through the generic IContract listener. Nothing in the reply
 * is read beyond the success flag and errMessage.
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

import org.json.JSONException;
import org.json.JSONObject;

public class IAlarmTypeNoTipsModelImpl implements IContract.IModel {

    private Context mContext;

    public IAlarmTypeNoTipsModelImpl(Context context){
        this.mContext = context;
    }

    @Override
    public void getMessage(String id, final IContract.IListener listener) {
        // A missing token falls back to empty; the header is still sent.
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");

        // Integer.valueOf parses id first, so "007" is sent as 7, and a non-numeric id throws
        // NumberFormatException before any request is made.
        OkGo.<String>get(Urls.ALARM_TYPE_NO_TIPS+Integer.valueOf(id))
                .headers("Authorization", "Bearer " + token)
                .tag(mContext).execute(new AbstractStringDialogCallback(mContext) {

            @Override
            public void Success(Response<String> response) {
                String json = response.body();
                Logger.e("lyt", "报警类型不在提示：" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    boolean success = jsonObject.getBoolean("success");
                    if(success){
                        // The listener gets a fixed message rather than anything taken from the
                        // reply.
                        listener.onSuccess("设置成功！");
                    }else{
                        // optString gives an empty message when errMessage is absent instead of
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
