/*
 * Sorts status codes and exceptions into Success and onErrorHandled in the same way as the plain
 * string callback, and also shows a LoadingDialog1 while a request runs. onStart shows the loading
 * dialog and onFinish dismisses it. Pressing back on the dialog triggers onCancel, which asks OkGo
 * to cancel requests tagged with the activity. A 401 raises a second dialog that logs the user out
 * and returns to LoginActivity.
 */
package com.jallatec.newhdconcrete.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.common.AppManager;
import com.jallatec.newhdconcrete.common.CustomApplication;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.mvp.home.MainActivity;
import com.jallatec.newhdconcrete.mvp.login.LoginActivity;
import com.jallatec.newhdconcrete.utils.PhoneInfoUtils;
import com.jallatec.newhdconcrete.view.dialog.CustomDialog2;
import com.jallatec.newhdconcrete.view.dialog.LoadingDialog1;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public abstract class AbstractStringDialogCallback extends StringCallback implements DialogInterface.OnCancelListener {
    /**
     * Loading dialog owned by this callback; built once in the constructor and shown or hidden per
     * request.
     */
    private LoadingDialog1 dialog1;
    private CustomDialog2 dialog2;
    private Activity activity;

    /**
     * The context serves both as the dialog owner and as the cancel tag, and it must be an
     * Activity because it is cast below.
     */
    public AbstractStringDialogCallback(Context context) {
        dialog1 = new LoadingDialog1(context);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题
        activity = (Activity) context;
        dialog1.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);   //dialog 类型
        // Outside taps do not dismiss the dialog, but the back key still cancels it and so reaches
        // onCancel.
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setOnCancelListener(this);
    }

    @Override
    public void onSuccess(Response<String> response) {

        // Same code order as the plain callback: 200, then 401, then 400, and anything else passes
        // the response's message on.
        if (response.code() == 200) {

            Success(response);

        } else if (response.code() == 401) {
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
        // Unlike the plain callback, only the code is logged here, not the exception.
        Logger.e("onError：" + response.code());

        // Connectivity is checked first, so any failure while offline gets the network message
        // whatever the exception was.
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

    protected void Success(Response<String> response) {

    }

    protected void onErrorHandled(String msg) {

    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);
        // The isShowing check avoids calling show again on a dialog that is already visible.
        if (dialog1 != null && !dialog1.isShowing()) {
            dialog1.show();
        }
    }

    @Override
    public void onFinish() {
        // OkGo calls onFinish after both success and error, so the dialog closes whichever path
        // the request took.
        if (dialog1 != null && dialog1.isShowing()) {
            dialog1.dismiss();
        }
    }

    /**
     * cancelTag reaches only requests whose tag is this same activity object, so requests must be
     * built with the activity as their tag for back to stop them.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // 显示dialog后，返回键取消请求
        OkGo.getInstance().cancelTag(activity);
    }

    private void showDiaLog() {
        dialog2 = new CustomDialog2(activity, R.style.CustomDialog,
                R.layout.dialog_style_item3, false, "", false);
        // Here MainActivity is closed through AppManager before the login screen starts; the
        // current activity is finished afterwards unless it is MainActivity.
        dialog2.setOnClickSubmitListener(dialog -> {
            //清空存储的账号信息
            CustomApplication.clearAccountMsg();
            AppManager.getInstance().finishActivity(MainActivity.class);
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            dialog2.dismiss();
            if (!activity.getClass().equals(MainActivity.class)) {
                activity.finish();

            }
        }).show();
    }
}
