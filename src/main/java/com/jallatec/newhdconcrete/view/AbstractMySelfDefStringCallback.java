/*
 * Wraps an OkGo string callback so subclasses get one of two hooks: Success for HTTP 200, and
 * onErrorHandled with a message for every other outcome. onSuccess sorts responses by status code.
 * onError first checks connectivity through PhoneInfoUtils, then maps the exception type to a
 * message. A 401 instead opens a confirmation dialog whose submit button clears the stored
 * account, starts LoginActivity and closes the current activity and MainActivity.
 */
package com.jallatec.newhdconcrete.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.common.AppManager;
import com.jallatec.newhdconcrete.common.CustomApplication;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.mvp.home.MainActivity;
import com.jallatec.newhdconcrete.mvp.login.LoginActivity;
import com.jallatec.newhdconcrete.utils.PhoneInfoUtils;
import com.jallatec.newhdconcrete.view.dialog.CustomDialog2;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public abstract class AbstractMySelfDefStringCallback extends StringCallback {
    /**
     * Created when a 401 arrives; the submit listener refers back to it to dismiss itself.
     */
    private CustomDialog2 dialog1;
    private Activity activity;

    public AbstractMySelfDefStringCallback(Context context) {
        // The context is cast to Activity, so callers must pass an Activity; a null context leaves
        // this null.
        activity = (Activity) context;
    }

    @Override
    public void onSuccess(Response<String> response) {
        // Codes are tested in the order 200, 401, 400; any other code, for example 500, forwards
        // the response's own message to onErrorHandled.
        if (response.code() == 200) {
            Success(response);
        } else if (response.code() == 401) {
            // With a null activity there is nothing to host the dialog, so a 401 then calls
            // neither hook.
            if (activity != null) {
                showDiaLog();
            }
        } else if (response.code() == 400) {
            onErrorHandled("无此权限");
        } else {
            onErrorHandled(response.message());
        }
    }

    @Override
    public void onError(Response<String> response) {
        Logger.e("onError：" + response.code() + response.getException());

        // Connectivity is checked before the exception type, so a timeout while offline is
        // reported as a network problem rather than a timeout.
        if (!PhoneInfoUtils.checkNet(CustomApplication.gContext)) {
            onErrorHandled("网络异常,请检查后重试...");
        } else {
            //当网络校验通过再去判,这块是什么异常
            if (response.getException() instanceof SocketTimeoutException) {
                onErrorHandled("请求链接超时");
            } else if (response.getException() instanceof ConnectException) {
                onErrorHandled("服务器异常，请稍后重试");
            } else {
                onErrorHandled(response.getException().getMessage());
            }
        }
    }

    /**
     * Empty default; subclasses override it to consume a 200 response body.
     */
    protected void Success(Response<String> response) {

    }

    /**
     * Receives the user-facing failure text from both status codes and transport errors.
     */
    protected void onErrorHandled(String msg) {

    }

    private void showDiaLog() {
        dialog1 = new CustomDialog2(activity, R.style.CustomDialog,
                R.layout.dialog_style_item3, false, "", false);
        // The account is cleared before the login screen starts. The current activity is finished
        // unless it is MainActivity, which AppManager closes next in any case.
        dialog1.setOnClickSubmitListener(dialog -> {
            dialog1.dismiss();
            CustomApplication.clearAccountMsg();
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            if (!activity.getClass().equals(MainActivity.class)) {
                activity.finish();
            }
            AppManager.getInstance().finishActivity(MainActivity.class);
        }).show();
    }
}
