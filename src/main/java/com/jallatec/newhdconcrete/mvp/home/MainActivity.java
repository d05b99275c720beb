/*
 * Hosts the four main tabs and runs the startup work of the signed-in session. onCreate registers
 * for EventBus, posts a login log, builds the tab pager, installs the keyboard padding listener,
 * creates the loading dialog, asks the server for the newest version, fetches notifications and
 * starts watching the download service. The version check can lead through the update dialog to
 * UpdateService, whose result comes back as a sticky MessageEvent2 that dismisses the loading
 * dialog and may offer the installer. A Handler re-checks the download service every 10 seconds
 * until onDestroy removes the callback and unregisters from EventBus.
 */
package com.jallatec.newhdconcrete.mvp.home;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.common.AppStatusTracker;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.db.controller.DownLoadVideoController;
import com.jallatec.newhdconcrete.entity.DownLoadVideoInfo;
import com.jallatec.newhdconcrete.entity.MessageEvent2;
import com.jallatec.newhdconcrete.entity.NotificationMessageEntity;
import com.jallatec.newhdconcrete.entity.SearchVideoInfo;
import com.jallatec.newhdconcrete.entity.VideoUploadEndInfo;
import com.jallatec.newhdconcrete.mvp.download.contract.ISearchDownLoadFileContract;
import com.jallatec.newhdconcrete.mvp.download.presenter.ISearchDownLoadFilePresenterImpl;
import com.jallatec.newhdconcrete.mvp.home.contract.IGetMyNotificationMessageContract;
import com.jallatec.newhdconcrete.mvp.home.presenter.IGetMyNotificationMessagePresenterImpl;
import com.jallatec.newhdconcrete.mvp.home.presenter.ILoginLogPresenterImpl;
import com.jallatec.newhdconcrete.mvp.home.presenter.IReadMessagePresenterImpl;
import com.jallatec.newhdconcrete.mvp.version.contract.IVersionContract;
import com.jallatec.newhdconcrete.mvp.version.presenter.IVersionPresenterImpl;
import com.jallatec.newhdconcrete.push.PushChanger;
import com.jallatec.newhdconcrete.service.DownLoadVideoService;
import com.jallatec.newhdconcrete.service.UpdateService;
import com.jallatec.newhdconcrete.utils.Function;
import com.jallatec.newhdconcrete.utils.PhoneInfoUtils;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jallatec.newhdconcrete.view.dialog.CustomDialog1;
import com.jallatec.newhdconcrete.view.dialog.CustomDialog3;
import com.jallatec.newhdconcrete.view.dialog.CustomDialog5;
import com.jallatec.newhdconcrete.view.dialog.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能 主界面
 */
public class MainActivity extends BaseAppCompatActivity implements IGetMyNotificationMessageContract.IView {

    /**
     * Non-cancelable loading dialog built by showDiaLog2; showDiaLog1 shows it for a forced update
     * and getMainActivityMessage dismisses it, so it has to exist before either of them uses it.
     */
    LoadingDialog dialog;
    public TabLayout mTabLayout;
    private OnRefreshListener Listener;
    private CustomDialog1 dialog1;
    private CustomDialog3 dialog3;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press is
     * always more than 2000 ms later and only shows the hint.
     */
    private long mExitTime;

    private IGetMyNotificationMessagePresenterImpl iGetMyNotificationMessagePresenter;
    /**
     * Main-thread Handler that carries the repeating service check; the same runnable is removed
     * in onDestroy, otherwise it keeps reposting itself and keeps this activity reachable.
     */
    private Handler mHandlerStr = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.e("main_onCreate");
        // Registering here means any sticky MessageEvent2 already posted is delivered to
        // getMainActivityMessage as part of this call.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_main);
        upLoginLog();
        initTitleBar();
        initEditText();
        showDiaLog2();
        checkApp();
        // The activity is both context and view, so the fetched notifications come back through
        // success or showErrInfo below.
        iGetMyNotificationMessagePresenter = new IGetMyNotificationMessagePresenterImpl(this, this);
        iGetMyNotificationMessagePresenter.getMessage();

        isServiceLive();


    }


    /**
     * Runs every 10 seconds; if the download service is not running it is started only when
     * AppStatusTracker.isShowAPP() returns false, otherwise nothing happens until the next tick.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            boolean mainStr = PhoneInfoUtils.isWorked(MainActivity.this, "com.jallatec.newhdconcrete.service.DownLoadVideoService");
            Logger.e("10秒检测一次下载服务是否活着" + mainStr);
            if (!mainStr) {
                if (!AppStatusTracker.isShowAPP()) {
                    Logger.e("在前台启动下载服务");
                    Intent startSIntent2 = new Intent(MainActivity.this, DownLoadVideoService.class);//启动服务
                    startService(startSIntent2);
                } else {
                    Logger.e("在后台不操作");
                }
            }
            // Reposting from inside run keeps the loop alive; it stops only when onDestroy removes
            // this callback.
            mHandlerStr.postDelayed(this, 10000);
        }
    };

    /**
     * Starts the download service at once if it is not running, then hands the periodic check to
     * runnable, whose first run is 10 seconds later. It then loads the saved downloads of the
     * current account and, for each record whose load state is 0, queries the server about that
     * video, one request per record; records with states 0, 1, 0 lead to two search calls.
     */
    private void isServiceLive() {
        boolean mainStr = PhoneInfoUtils.isWorked(MainActivity.this, "com.jallatec.newhdconcrete.service.DownLoadVideoService");
        if (!mainStr) {
            Intent startSIntent2 = new Intent(MainActivity.this, DownLoadVideoService.class);//启动服务
            startService(startSIntent2);
        }
        mHandlerStr.postDelayed(runnable, 10000);

        List<DownLoadVideoInfo> downLoadVideoInfos = DownLoadVideoController.queryAllBy(PrefsUtil.getInstance(MainActivity.this).getString("key_account_id"));

        for (int i = 0; i < downLoadVideoInfos.size(); i++) {
            if (downLoadVideoInfos.get(i).getLoadState() == 0) {
                search(downLoadVideoInfos.get(i).getVideoId());
            }
        }
    }


    /**
     * Asks the server for the status of one video id and turns each returned entry into a
     * VideoUploadEndInfo pushed through PushChanger.
     */
    public void search(String s) {
        Log.e("dev", "服务端有没下载完的，查询一下服务端" + s);
        ISearchDownLoadFilePresenterImpl iSearchDownLoadFilePresenter = new ISearchDownLoadFilePresenterImpl(this, new ISearchDownLoadFileContract.IView() {
            @Override
            public void success(List<SearchVideoInfo> searchVideoInfos) {
                for (int i = 0; i < searchVideoInfos.size(); i++) {

                    // Upload result 1 is sent with sub code "1" and result 0 with sub code "0";
                    // entries with any other result are skipped and nothing is sent for them.
                    if (searchVideoInfos.get(i).getUploadResult() == 1) {
                        Log.e("dev", "服务端下载失败的更新一下UI");
                        VideoUploadEndInfo videoUploadEndInfo = new VideoUploadEndInfo();
                        videoUploadEndInfo.setFileUrl(searchVideoInfos.get(i).getFileName());
                        videoUploadEndInfo.setSubCode("1");
                        videoUploadEndInfo.setVideoId(searchVideoInfos.get(i).getVideoId());
                        videoUploadEndInfo.setCarId(searchVideoInfos.get(i).getCertId());
                        PushChanger.getInstance().notifyVideoUploadEndChanged(videoUploadEndInfo);
                    } else if (searchVideoInfos.get(i).getUploadResult() == 0) {
                        Log.e("dev", "服务端下载完成的，发送消息");
                        VideoUploadEndInfo videoUploadEndInfo = new VideoUploadEndInfo();
                        videoUploadEndInfo.setFileUrl(searchVideoInfos.get(i).getFileName());
                        videoUploadEndInfo.setSubCode("0");
                        videoUploadEndInfo.setVideoId(searchVideoInfos.get(i).getVideoId());
                        videoUploadEndInfo.setCarId(searchVideoInfos.get(i).getCertId());
                        PushChanger.getInstance().notifyVideoUploadEndChanged(videoUploadEndInfo);
                    }
                }
            }


            // Errors from the status query produce no message and no update.
            @Override
            public void showErrInfo(String message) {

            }

            @Override
            public String getPar() {

                // The request body is a JSON object holding a one-element array, for example
                // {"videoIds":["abc"]} when s is "abc".
                Map<Object, Object> jsonMap = new HashMap<>();
                jsonMap.put("videoIds", new String[]{s});
                String jsonStr = JSON.toJSONString(jsonMap);
                Logger.e("参数：" + jsonStr);
                return jsonStr;
            }
        });
        iSearchDownLoadFilePresenter.getMessage();
    }

    @Override
    public void success(List<NotificationMessageEntity> list) {
        // An empty list shows nothing; otherwise the dialogs start at index 0 and chain through
        // the rest.
        if (list.size() > 0) {
            showDiaLogMessage(list, 0);
        }
    }

    @Override
    public void showErrInfo(String message) {
        Toa.showShort(message);
    }

    //自定义消息弹出框
    private void showDiaLogMessage(List<NotificationMessageEntity> list, int i) {
        // Each message is reported as read as soon as its dialog is built, before the user
        // confirms it.
        String messageIds = list.get(i).getMessageId();
        String overallWarehouse = list.get(i).getMessageType();
        String message = list.get(i).getContent();
        IReadMessagePresenterImpl iReadMessagePresenter = new IReadMessagePresenterImpl(MainActivity.this, () -> messageIds);
        iReadMessagePresenter.getMessage();
        CustomDialog5 dialog5 = new CustomDialog5(this, R.style.CustomDialog, R.layout.dialog_style_item7,
                false, overallWarehouse, message);
        // Only confirming opens the next message, so dialogs appear one at a time; with three
        // messages, confirming index 0 opens 1, confirming 1 opens 2, and at 2 the next index 3 is
        // not below the size, so the chain ends.
        dialog5.setOnClickSubmitListener(dialog -> {
            int j = i + 1;
            if (j < list.size()) {
                showDiaLogMessage(list, j);
            }
            dialog.dismiss();
        }).show();
    }

    private void upLoginLog() {
        // The body carries the OS as "Android-" plus the release, the phone as brand-model and a
        // fixed type of "1", supplied through a lambda the presenter calls.
        ILoginLogPresenterImpl iLoginLogPresenter = new ILoginLogPresenterImpl(MainActivity.this, () -> {
            Map<Object, Object> jsonMap = new HashMap<>();
            jsonMap.put("operatingSystemVersion", "Android-" + Build.VERSION.RELEASE);
            jsonMap.put("phoneType", (Build.BRAND + "-" + Build.MODEL));
            jsonMap.put("type", "1");
            String jsonStr = JSON.toJSONString(jsonMap);
            return jsonStr;
        });
        iLoginLogPresenter.getMessage();
    }

    /**
     * 键盘弹出时给主界面底部加上键盘高度的内间距，避免输入框被挡住
     */
    private void initEditText() {
        // 添加层次布局改变侦听器，检测键盘的隐藏或显示的事件
        final View decorView = getWindow().getDecorView();
        final View contentView = findViewById(android.R.id.content);     // 存放主界面布局的解析view
        // The listener fires on every layout pass; the bottom of the visible frame moves up when
        // the soft keyboard covers the window.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            final Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);        // 主界面解析view所在的区域
            int screenHeight = getResources().getDisplayMetrics().heightPixels;     // 屏幕的高
            // The gap between screen height and the visible bottom is taken as the keyboard
            // height, for example a 2000 px screen with a visible bottom at 1200 gives 800 px of
            // bottom padding.
            int keyboardHeight = screenHeight - r.bottom;     // 键盘是弹出还是收起
            if (keyboardHeight > 0) {      // 键盘出现
                // Padding is set only when it differs, because setPadding triggers another layout
                // pass and with it this listener again.
                if (contentView.getPaddingBottom() != keyboardHeight) {
                    // 主界面解析view的底部内间距等于键盘的高度
                    contentView.setPadding(0, 0, 0, keyboardHeight);
                }
            } else {   // 键盘隐藏
                if (contentView.getPaddingBottom() != 0) {
                    contentView.setPadding(0, 0, 0, 0);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initTitleBar() {

        mTabLayout = findViewById(R.id.tab_layout);

        ViewPager2 mViewPager = findViewById(R.id.viewpager);
        // Swiping is disabled, so pages change only through the tabs.
        mViewPager.setUserInputEnabled(false);

        mFragments.add(new HomePageFragment());
        mFragments.add(new MonitorFragment());
        mFragments.add(new DispatchFragment());
        mFragments.add(new MyFragment());

        // The adapter hands out the four prebuilt instances from mFragments by position instead of
        // creating new ones.
        mViewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getItemCount() {
                return mFragments.size();
            }
        });

        // With four pages, a limit of 3 on each side keeps every page attached whichever tab is
        // selected.
        mViewPager.setOffscreenPageLimit(3);

        // Titles and icons are indexed by tab position and have to stay in the same order as
        // mFragments.
        final String[] strings = {getString(R.string.title_home_page), getString(R.string.title_monitor), getString(R.string.title_dispatch), getString(R.string.title_my)};
        int[] ints = new int[]{R.drawable.home_selector_tab_page, R.drawable.home_selector_tab_monitor, R.drawable.home_selector_tab_dispatch,
                R.drawable.home_selector_tab_my,};

        new TabLayoutMediator(mTabLayout, mViewPager, true, (tab, position) -> {
            View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.tab_view, null);
            ImageView imageView = view.findViewById(R.id.iv_tab_img);
            TextView textView = view.findViewById(R.id.tv_tab_des);
            imageView.setBackgroundResource(ints[position]);
            textView.setText(strings[position]);
            tab.setCustomView(view);
        }).attach();
    }

    /**
     * As a field initializer the list already exists when onCreate calls initTitleBar, which fills
     * it.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    public void setListener(OnRefreshListener listener) {
        this.Listener = listener;
    }

    //定义刷新接口
    public interface OnRefreshListener {
        void onRefresh();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //是否触发按键为back键或者返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Acts only on the first down event of a press; held-key repeats and the up event are
            // still consumed by the return below.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                // Two presses within 2000 ms exit the app: a press at 10000 ms shows the hint, a
                // second at 11500 ms is 1500 ms later and calls appExit, while one at 12500 ms
                // would show the hint again.
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    //弹出提示
                    Toa.showShort(this, "再按一次退出应用");
                    mExitTime = System.currentTimeMillis();
                } else {
                    AppStatusTracker.getInstance().appExit();
                }
            }
            // Returning true for every back event means the default back handling never finishes
            // this activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void checkApp() {
        IVersionPresenterImpl iVersionPresenter = new IVersionPresenterImpl(this, new IVersionContract.IView() {
            @Override
            public void success(String config_type, String version_info, String version_url) {
                // Only the config type is used here; showDiaLog1 later reads the version code and
                // download URL from PrefsUtil.
                checkVersion(config_type);
            }

            @Override
            public void showErrInfo(String message) {
                Toa.showShort(message);
            }

            @Override
            public String getPar() {
                // The version request sends an empty parameter string.
                return "";
            }

        });
        iVersionPresenter.getMessage();
    }

    private void checkVersion(String config_type) {
        String version_code = PrefsUtil.getInstance(this).getString("key_versioncode");
        String versionName = PhoneInfoUtils.getVersionName(this);
        // An empty stored version or the text "null" skips the check, so no dialog is shown.
        if (!TextUtils.isEmpty(version_code) && !"null".equals(version_code)) {
            try {
                // A negative comparison of the installed version name against the stored version
                // opens the update dialog; a comparison that throws only shows an error toast.
                int versionCode = Function.compareVersion(versionName, version_code);
                if (versionCode < 0) {
                    showDiaLog1(config_type);
                }
            } catch (Exception e) {
                Toa.showShort("版本出错");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.e("main_onDestroy");
        // Stops the 10-second loop; without it runnable would keep reposting after the activity is
        // gone.
        mHandlerStr.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky main-thread delivery lets a result posted while the activity was not registered still
     * arrive; type 1 carries the downloaded APK and leads to the install prompt, type 2 only
     * closes the loading dialog, and other types do nothing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMainActivityMessage(MessageEvent2 messageEvent2) {
        if (messageEvent2.getType() == 1) {
            dialog.dismiss();
            showDiaLog3(messageEvent2.getApkFile());
        } else if (messageEvent2.getType() == 2) {
            dialog.dismiss();
        }
    }

    private void showDiaLog1(String type) {
        String version_code = PrefsUtil.getInstance(this).getString("key_versioncode");
        String message = "系统检测到最新版本" + version_code + "请立即更新";
        // The stored version code goes into the message and the type is passed to the dialog
        // unchanged.
        dialog1 = new CustomDialog1(this, R.style.CustomDialog, R.layout.dialog_style_item1,
                false, type, message);
        dialog1.setOnClickSubmitListener(dialog -> {
            // The update service receives the stored download URL and the type as its force flag.
            Intent serviceIt = new Intent(this, UpdateService.class);//启动服务
            serviceIt.putExtra("key_version_url", PrefsUtil.getInstance(this).getString("key_url"));
            serviceIt.putExtra("key_is_force", type);
            startService(serviceIt);
            dialog1.dismiss();
            // For type "1" the non-cancelable loading dialog stays up until UpdateService answers
            // with a MessageEvent2.
            if ("1".equals(type)) {
                this.dialog.show();
            }
        }).show();
    }

    /**
     * Only builds the loading dialog without showing it; back presses and outside touches cannot
     * close it, so closing is left to getMainActivityMessage.
     */
    private void showDiaLog2() {
        dialog = new LoadingDialog(this, R.style.CustomDialog, R.layout.dialog_style_item32, false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }


    /**
     * Confirming this dialog hands the downloaded file to install.
     */
    private void showDiaLog3(File file) {
        dialog3 = new CustomDialog3(this, R.style.CustomDialog, R.layout.dialog_style_item4,
                false, "下载成功");
        dialog3.setOnClickSubmitListener(dialog -> {
            install(file);
        }).show();
    }


    public void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri apkUri =
                    FileProvider.getUriForFile(MainActivity.this, "com.jallatec.newhdconcrete.base.fileprovider", file);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            Uri uri = Uri.fromFile(file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

}
