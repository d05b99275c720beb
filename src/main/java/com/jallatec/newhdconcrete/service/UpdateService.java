/*
 * Downloads an app update from the URL passed in the start intent and shows its progress in a
 * notification. It reports state through sticky MessageEvent2 events. When the download finishes
 * it either installs the file or, for a forced update, hands the file to an event subscriber. The
 * download is driven by IDownLoadFilePresenterImpl, with an anonymous view receiving progress,
 * success and error. The Handler, AppUpgradeThread and DownloadUtils listener form a second
 * download path that writes to a fixed file and reports back through handler messages.
 */
package com.jallatec.newhdconcrete.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.entity.MessageEvent2;
import com.jallatec.newhdconcrete.mvp.version.contract.IDownLoadFileContract;
import com.jallatec.newhdconcrete.mvp.version.presenter.IDownLoadFilePresenterImpl;
import com.jallatec.newhdconcrete.utils.DownloadUtils;
import com.jallatec.newhdconcrete.utils.FileUtil;
import com.jallatec.newhdconcrete.utils.Toa;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class UpdateService extends Service {
    private static final int DOWNLOAD_FAIL = -1;
    private static final int DOWNLOAD_COMPLETE = 0;

    /**
     * The same id is used for every notify and cancel, so each update replaces the one progress
     * notification.
     */
    public static final int NOTIFICATION_ID = 10000;

    /**
     * apk临时文件
     */
    private File destFile;
    /**
     * new Notification
     */
    private Notification updateNotification;
    /**
     * 通知管理器
     */
    private NotificationManager updateNotificationManager;
    /**
     * 通知启动PendingActivity
     */
    private PendingIntent updatePendingIntent;
    private Notification.Builder builder;

    private String downLoadPath;
    private String isForce;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can receive a null intent; this stops the service and asks not to be
        // restarted without an intent.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        downLoadPath = intent.getStringExtra("key_version_url");
        isForce = intent.getStringExtra("key_is_force");
        Logger.e("lyt", "path:" + FileUtil.getDownloadPath("hdtx.apk"));
        updateNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id "10000" must match the NotificationChannel created below, or on
            // Android 8.0+ the notification is not shown.
            builder = new Notification.Builder(this, "10000");
        } else {
            builder = new Notification.Builder(this);
        }
        updateNotification = new Notification();
        Intent updateIntent = new Intent();
        updateIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        updateIntent.setClass(getApplication().getApplicationContext(), UpdateService.class);
        // PendingIntent占位
        updatePendingIntent = PendingIntent.getActivity(this, R.string.app_name, updateIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        //设置8.0的通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("10000", "my_channel", NotificationManager.IMPORTANCE_DEFAULT);
            //初始化notificationChannel
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setShowBadge(true);
            updateNotificationManager.createNotificationChannel(notificationChannel);
        }
        //设置
        builder.setSmallIcon(R.mipmap.login_logo);
        builder.setContentTitle("宏地智慧商砼APP下载");
        builder.setContentText("下载进度:0%");
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        builder.setOnlyAlertOnce(true);

        updateNotification.contentIntent = updatePendingIntent;
        updateNotificationManager.cancel(NOTIFICATION_ID);
        updateNotification = builder.build();
        updateNotificationManager.notify(NOTIFICATION_ID, updateNotification);
        // Sticky event code 3 is posted before the download starts; both the success and error
        // paths end by posting code 4.
        EventBus.getDefault().postSticky(new MessageEvent2(3));
        IDownLoadFilePresenterImpl d = new IDownLoadFilePresenterImpl(this, new IDownLoadFileContract.IView() {
            @Override
            public void success(File file) {
                builder.setContentText("下载完成100%");
                updateNotificationManager.notify(NOTIFICATION_ID, updateNotification);
                updateNotificationManager.cancel(NOTIFICATION_ID);
                // isForce "1" passes the file to a subscriber through event code 1 without
                // installing it; any other value, including null, installs at once.
                if ("1".equals(isForce)) {
                    EventBus.getDefault().postSticky(new MessageEvent2(1, file));
                } else {
                    install(file);
                }
                EventBus.getDefault().postSticky(new MessageEvent2(4));
            }

            @Override
            public void onDownloading(long progress) {
                // progress is shown as a percentage, e.g. 42 shows "下载进度:42%"; the notification is
                // rebuilt so the new text appears.
                builder.setContentText("下载进度:" + progress + "%");
                updateNotification = builder.build();
                updateNotificationManager.notify(NOTIFICATION_ID, updateNotification);
            }

            @Override
            public String getPar() {
                return downLoadPath;
            }

            @Override
            public void showErrInfo(String msg) {
                Toa.showShort(msg);
                updateNotificationManager.cancel(NOTIFICATION_ID);
                // Event code 2 carries isForce so the subscriber can tell a forced update from an
                // optional one.
                EventBus.getDefault().postSticky(new MessageEvent2(2,isForce));
                EventBus.getDefault().postSticky(new MessageEvent2(4));
            }
        });
        // Starts the download through the presenter, which reads the URL back through getPar.
        d.getMessage();
        return super.onStartCommand(intent, flags, startId);
    }

    public void install(File destFile) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(this, "com.jallatec.newhdconcrete.base.fileprovider", destFile);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            installIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            Uri uri = Uri.fromFile(destFile);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        startActivity(installIntent);
    }

    /**
     * Runs on the main thread to turn results from the download thread into an install or a toast;
     * destFile must already be set by AppUpgradeThread.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_COMPLETE:
                    if ("1".equals(isForce)) {
                        EventBus.getDefault().postSticky(new MessageEvent2(1, destFile));
                    } else {
                        install(destFile);
                    }
                    break;
                case DOWNLOAD_FAIL:
                    // 下载失败
                    Toast.makeText(getApplicationContext(), "新版本下载失败，请稍后再试.", Toast.LENGTH_LONG).show();
                    updateNotificationManager.cancel(NOTIFICATION_ID);
                    break;
            }
        }
    };

    class AppUpgradeThread extends Thread {
        public void run() {
            // The download target is always hdtx.apk in FileUtil's download path, overwritten on
            // each run.
            destFile = new File(FileUtil.getDownloadPath("hdtx.apk"));
            try {
                DownloadUtils.download(downLoadPath, destFile, false, downloadListener);
            } catch (Exception e) {
                Message message = updateHandler.obtainMessage();
                message.what = DOWNLOAD_FAIL;
                updateHandler.sendMessage(message);
                e.printStackTrace();
            }
            // Runs on both success and failure, so the service stops once the blocking download
            // returns.
            stopSelf();
        }
    }

    private DownloadUtils.DownloadListener downloadListener = new DownloadUtils.DownloadListener() {
        @Override
        public void downloading(long progress) {
            Logger.e("lyt", "下载进度" + progress);
            builder.setContentText("下载进度:" + progress + "%");
            updateNotificationManager.notify(NOTIFICATION_ID, updateNotification);
        }

        @Override
        public void downloaded() {
            updateNotification.contentIntent = updatePendingIntent;
            builder.setContentText("下载完成100%");
            updateNotificationManager.notify(NOTIFICATION_ID, updateNotification);
            // The completion message is sent only when the downloaded file exists as a regular
            // file; either way the notification is then cancelled.
            if (destFile.exists() && destFile.isFile()) {
                Message message = updateHandler.obtainMessage();
                message.what = DOWNLOAD_COMPLETE;
                updateHandler.sendMessage(message);
                Logger.e("lyt", "下载完成");
            }
            updateNotificationManager.cancel(NOTIFICATION_ID);
        }
    };

}
