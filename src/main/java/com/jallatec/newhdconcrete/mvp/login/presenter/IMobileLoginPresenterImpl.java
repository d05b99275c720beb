/*
 * Validates a phone number and a verification code from the view, builds the mobile login body and
 * sends it through the same ILoginModelImpl as account login. The reply comes back through
 * onSuccess or onFailure and is shown by the view. The token and operId are saved by the model in
 * the same way for both login forms.
 */
package com.jallatec.newhdconcrete.mvp.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.mvp.login.contract.ILoginContract;
import com.jallatec.newhdconcrete.mvp.login.model.ILoginModelImpl;
import com.jallatec.newhdconcrete.utils.Function;
import com.jallatec.newhdconcrete.utils.Toa;

import java.util.HashMap;
import java.util.Map;

public class IMobileLoginPresenterImpl implements ILoginContract.IPresenter, ILoginContract.IListener {
    private ILoginContract.IView iView;
    private ILoginModelImpl iLoginModel;

    public IMobileLoginPresenterImpl(Context context, ILoginContract.IView iView) {
        this.iView = iView;
        iLoginModel = new ILoginModelImpl(context);
    }

    @Override
    public void getMessage() {
        String userId_2 = iView.getUserId_2(); // 手机号
        String userPwd = iView.getUserPwd(); // 验证码

        if (TextUtils.isEmpty(userId_2)) {
            iView.showErrInfo("请输入您的手机号！");
            return;
        }

        // When Function.judPhone rejects the number, the message goes to a short toast rather than
        // to the view's showErrInfo, and no request is made.
        if (!Function.judPhone(userId_2)) {
            Toa.showShort("手机号码格式不正确！");
            return;
        }

        // The code is checked only after the phone passes, so an invalid number hides a missing
        // code.
        if (TextUtils.isEmpty(userPwd)) {
            iView.showErrInfo("请输入验证码");
            return;
        }

        Map par = new HashMap();
        par.put("phone", userId_2);
        par.put("verifyCode", userPwd);
        // loginType "1" makes the model skip storing a typed account id, while the token and
        // operId from the reply are still saved.
        par.put("loginType", "1");

        String jsonString = JSON.toJSONString(par);

        iLoginModel.getMessage(jsonString, this);
    }

    @Override
    public void onSuccess(String info) {
        iView.success(info);
    }

    @Override
    public void onFailure(String info) {
        iView.showErrInfo(info);
    }
}
