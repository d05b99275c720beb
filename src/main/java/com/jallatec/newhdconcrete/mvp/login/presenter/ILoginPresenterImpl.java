/*
 * Validates the account and password taken from the view, builds the JSON body for account login
 * and hands it to ILoginModelImpl. The model's result comes back through onSuccess or onFailure
 * and is relayed unchanged to the view.
 */
package com.jallatec.newhdconcrete.mvp.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.mvp.login.contract.ILoginContract;
import com.jallatec.newhdconcrete.mvp.login.model.ILoginModelImpl;

import java.util.HashMap;
import java.util.Map;

public class ILoginPresenterImpl implements ILoginContract.IPresenter, ILoginContract.IListener {

    private ILoginContract.IView iView;
    private ILoginModelImpl iLoginModel;

    public ILoginPresenterImpl(Context context, ILoginContract.IView iView) {
        this.iView = iView;
        iLoginModel = new ILoginModelImpl(context);
    }

    @Override
    public void getMessage() {
        String userId_2 = iView.getUserId_2();
        String userPwd = iView.getUserPwd();

        // The checks run in order and stop at the first empty field, so with both fields blank
        // only the account prompt appears and no request is sent.
        if (TextUtils.isEmpty(userId_2)) {
            iView.showErrInfo("请输入您的账号");
            return;
        }

        if (TextUtils.isEmpty(userPwd)) {
            iView.showErrInfo("请输入密码");
            return;
        }

        Map par = new HashMap();
        par.put("operId", userId_2);
        par.put("operPwd", userPwd);
        // loginType "0" marks account login. After a successful reply, the model uses it to also
        // save operId as the remembered account.
        par.put("loginType", "0");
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
