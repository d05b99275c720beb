/*
 * Shows the installed and latest app version and drives the update flow. onCreate prepares the
 * blocking loading dialog, then asks IVersionPresenterImpl for version info. Its success callback
 * fills the time and message views and, unless a sticky MessageEvent2 has reported a local apk,
 * compares versions and may offer an update dialog. Accepting starts UpdateService with the saved
 * download URL, and later EventBus events hide the loading dialog and, on success, offer to
 * install the apk.
 */
package com.jallatec.newhdconcrete.mvp.version;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.common.CustomApplication;
import com.jallatec.newhdconcrete.entity.MessageEvent2;
import com.jallatec.newhdconcrete.mvp.version.contract.IVersionContract;
import com.jallatec.newhdconcrete.mvp.version.presenter.IVersionPresenterImpl;
import com.jallatec.newhdconcrete.service.UpdateService;
import com.jallatec.newhdconcrete.utils.Function;
import com.jallatec.newhdconcrete.utils.PhoneInfoUtils;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jallatec.newhdconcrete.view.dialog.CustomDialog1;
import com.jallatec.newhdconcrete.view.dialog.CustomDialog3;
import com.jallatec.newhdconcrete.view.dialog.LoadingDialog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VersionActivity extends BaseAppCompatActivity {

    private TextView    versionName;

    private TextView    timeTv;
    private TextView    messageTv;

    LoadingDialog dialog2;
    private CustomDialog1 dialog1;
    private CustomDialog3 dialog3;
    /**
     * Set by type 3 events and cleared by type 4 events; while true, a successful version fetch
     * skips the comparison and update prompt.
     */
    boolean ishasAPP=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version, getString(R.string.version_str));
        // Registering before checkApp means any sticky MessageEvent2 is delivered first, so
        // ishasAPP is already set when the version response is handled.
        EventBus.getDefault().register(this);
        versionName = (TextView) findViewById(R.id.version_name);
        timeTv = (TextView) findViewById(R.id.add_time_text_view);
        messageTv = (TextView) findViewById(R.id.add_message_text_view);
        showDiaLog2();
        checkApp();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so an event posted before this activity registered is still delivered; only type 1
     * carries an apk file, and unlisted types are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMainActivityMessage(MessageEvent2 event) {
        if (event.getType() == 1) {//下载成功提示安装
            dialog2.dismiss();
            showDiaLog3(event.getApkFile());
        } else if (event.getType() == 2) {//下载失败
            dialog2.dismiss();
        }else if (event.getType() == 3) {//本地已有apk
            ishasAPP=true;
        }else if (event.getType() == 4) {
            ishasAPP=false;
        }
    }

    private void checkApp() {
        final IVersionContract.IPresenter iPresenter = new IVersionPresenterImpl(this, new IVersionContract.IView() {

            @Override
            public void success(String forceUpdate, String time, String message) {
                // The literal string "null" is treated like an empty value, leaving the layout's
                // default text in place.
                if (!TextUtils.isEmpty(time)&&!"null".equals(time)) {
                    timeTv.setText(time);
                }
                if (!TextUtils.isEmpty(message)&&!"null".equals(message)) {
                    messageTv.setText(message);
                }

                if (!ishasAPP) {//本地没有新版本才会去下载
                    checkVersion(forceUpdate);
                }
            }

            @Override
            public void showErrInfo(String err) {
                Toa.showShort(err);
            }

            @Override
            public String getPar() {
                // IVersionModelImpl ignores this parameter and always requests Urls.VERSION_APP.
                return "";
            }
        });
        iPresenter.getMessage();
    }

    /**
     * Compares the installed version name with key_versioncode saved by IVersionModelImpl; a
     * negative compareVersion result opens the update dialog. When no usable value is saved, the
     * installed version is shown and no update is offered.
     */
    private void checkVersion(String forceUpdate) {
        PrefsUtil SP = PrefsUtil.getInstance(this);
        String versioncode = SP.getString("key_versioncode");
        String versionName1 = PhoneInfoUtils.getVersionName(this);

        if (!TextUtils.isEmpty(versioncode)&&!"null".equals(versioncode)) {
            versionName.setText(versioncode);
            try {
                if (Function.compareVersion(versionName1, versioncode)<0) {
                    showDiaLog1(forceUpdate);
                } else {
                    Toa.showShort("已是最新版本");
                }
            } catch (Exception e) {
                Toa.showShort("版本出错");
                e.printStackTrace();
            }
        } else {
            versionName.setText(versionName1);
            Toa.showShort("已是最新版本");
        }

    }

    /**
     * forceUpdate is passed to both CustomDialog1 and UpdateService; only the value "1" also shows
     * the non-cancelable loading dialog, which stays until a type 1 or 2 event dismisses it.
     */
    private void showDiaLog1(String forceUpdate) {

        String msg = PrefsUtil.getInstance(CustomApplication.gContext).getString("key_versionDesc");
        msg = "系统检测到最新版本"+PrefsUtil.getInstance(this).getString("key_versioncode")+"请立即更新";

        dialog1 = new CustomDialog1(this, R.style.CustomDialog, R.layout.dialog_style_item1, false, forceUpdate, msg);
        dialog1.setOnClickSubmitListener(dialogInterface -> {
            //开启下载服务 提示正在下载
            Intent intent = new Intent(this, UpdateService.class);
            // key_url holds Urls.VERSION followed by the relative url saved by IVersionModelImpl.
            intent.putExtra("key_version_url", PrefsUtil.getInstance(this).getString("key_url"));
            intent.putExtra("key_is_force", forceUpdate);
            startService(intent);

            dialog1.dismiss();
            if ("1".equals(forceUpdate)) {
                dialog2.show();
            }
        }).show();
    }

    /**
     * Only builds the loading dialog; back presses and outside touches cannot close it, so just
     * download events dismiss it.
     */
    private void showDiaLog2() {
        // 创建自定义样式的Dialog
        dialog2 = new LoadingDialog(this, R.style.CustomDialog, R.layout.dialog_style_item32, false);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.setCancelable(false);
    }

    private void showDiaLog3(File apk) {
        // 创建自定义样式的Dialog
        dialog3 = new CustomDialog3(this, R.style.CustomDialog, R.layout.dialog_style_item4, false, "下载成功");
        dialog3.setOnClickSubmitListener(dialogInterface -> {
             install(apk);
        }).show();
    }

    public void install(File apk){
        // 通过Intent安装APK文件
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(this, "com.jallatec.newhdconcrete.base.fileprovider", apk);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            Uri uri = Uri.fromFile(apk);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

}
