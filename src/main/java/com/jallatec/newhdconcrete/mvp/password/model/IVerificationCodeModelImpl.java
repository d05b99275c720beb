/*
 * Requests a verification code with a GET whose URL is Urls.GET_CODE with the phone number
 * appended, sending the saved token as a Bearer header, and reports the parsed reply to the
 * listener.
 */
package com.jallatec.newhdconcrete.mvp.password.model;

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

public class IVerificationCodeModelImpl implements IContract.IModel {
    private Context mContext;
    public IVerificationCodeModelImpl(Context context){
        this.mContext=context;
    }

    @Override
    public void getMessage(String mobile, IContract.IListener listener) {
        String value = PrefsUtil.getInstance(mContext).getString("key_token","");
        // The number is concatenated without encoding, so the caller passes a bare phone string,
        // not the JSON used by the change request.
        OkGo.<String>get(Urls.GET_CODE+mobile)
                .headers("Authorization", "Bearer " + value)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String result = response.body();
                        Logger.e("lyt","获取验证码："+result);
                        JSONObject json = null;
                        // Same reply contract as the password change: success true gives a fixed
                        // message, false forwards errMessage, and a missing field ends in the
                        // parse-error message.
                        try {
                            json = new JSONObject(result);
                            boolean success = json.getBoolean("success");
                            if (success) {
                                // The screen shows this message and then starts the resend
                                // countdown.
                                listener.onSuccess("发送成功！");
                            } else {
                                String errMessage = json.getString("errMessage");
                                listener.onFailure(errMessage);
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
