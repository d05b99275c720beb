/*
 * Service that downloads recorded videos for the signed-in account and keeps their database
 * records and listeners in step. While it is alive, it observes push messages. An upload-finished
 * message with sub code "0" stores the file address on the matching record, sets state 3 and asks
 * the presenter to fetch the file. Presenter callbacks then set state 1 on success or 2 on error,
 * and they broadcast LoadingInfo through PushChanger. Each start also requests again every record
 * of the account still in state 3.
 */
package com.jallatec.newhdconcrete.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.jallatec.newhdconcrete.common.AppStatusTracker;
import com.jallatec.newhdconcrete.common.CustomApplication;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.db.controller.DownLoadVideoController;
import com.jallatec.newhdconcrete.entity.DownLoadVideoInfo;
import com.jallatec.newhdconcrete.entity.LoadingInfo;
import com.jallatec.newhdconcrete.entity.VideoUploadEndInfo;
import com.jallatec.newhdconcrete.push.PushChanger;
import com.jallatec.newhdconcrete.push.PushManager;
import com.jallatec.newhdconcrete.push.PushWatcher;
import com.jallatec.newhdconcrete.service.contract.IDownLoadVideoFileContract;
import com.jallatec.newhdconcrete.service.presenter.IDownLoadVideoFilePresenterImpl;
import com.jallatec.newhdconcrete.utils.FileUtil;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.utils.Toa;

import java.io.File;
import java.util.List;

public class DownLoadVideoService extends Service {
    /**
     * Address and file name of the download being requested; the presenter reads them back through
     * getPar and getFileName, so both must be set before each getMessage call.
     */
    private String downLoadPathStr;
    private String fileNameStr;

    private IDownLoadVideoFilePresenterImpl iDownLoadVideoFilePresenter;
    private String account;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        // Adding the observer here and removing it in onDestroy keeps the watcher subscribed for
        // exactly the service's lifetime.
        PushManager.getInstance(DownLoadVideoService.this).addObserver(watcher);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        PushManager.getInstance(DownLoadVideoService.this).removeObserver(watcher);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.e( "downLoadService启动----onStartCommand");
        // Read again on every start so that the database queries use the account currently stored
        // in preferences.
        account = PrefsUtil.getInstance(CustomApplication.gContext).getString("key_account_id");
        // A new presenter replaces the previous one on every start; the watcher always calls
        // whichever is current.
        iDownLoadVideoFilePresenter = new IDownLoadVideoFilePresenterImpl(this, new IDownLoadVideoFileContract.IView() {

            @Override
            public void success(File file, String url,String filname) {
                Logger.e( "下载成功" + url);
                Logger.e( "文件名称" + filname);
                DownLoadVideoInfo loginfo = DownLoadVideoController.queryByurl(url,account);
                // A finished download with no matching record for this account is dropped without
                // notifying listeners.
                if (loginfo == null) {
                    return;
                }
                loginfo.setLoadState(1);
                DownLoadVideoController.addOrUpdate(loginfo);
                LoadingInfo info = new LoadingInfo();
                info.setLoadingState(1);
                info.setFileurl(url);
                PushChanger.getInstance().notifyVideoLoadingChanged(info);
                if ("com.jallatec.cloudnetvehicle.mvp.download.DownLoadedActivity".equals(AppStatusTracker.getInstance().getTopActivityName())) {

                } else {

                }
                Toa.showShort(loginfo.getCertid()+"视频下载完成!");
            }

            @Override
            public void onDownloading(long progress,String url) {

                // Progress updates carry state 0 and are only broadcast, never written to the
                // database.
                LoadingInfo info = new LoadingInfo();
                info.setFileurl(url);
                info.setProgress(progress);
                info.setLoadingState(0);
                PushChanger.getInstance().notifyVideoLoadingChanged(info);
            }

            @Override
            public String getFileName() {
                return fileNameStr;
            }

            @Override
            public String getPar() {
                return downLoadPathStr;
            }

            @Override
            public void showErrInfo(String err_msg,String url) {
                // The record is marked failed only if it exists, but state 2 is broadcast either
                // way.
                DownLoadVideoInfo loginfo = DownLoadVideoController.queryByurl(url,account);
                if (loginfo != null) {
                    loginfo.setLoadState(2);
                    DownLoadVideoController.addOrUpdate(loginfo);
                }
                LoadingInfo info = new LoadingInfo();
                info.setLoadingState(2);
                info.setFileurl(url);
                PushChanger.getInstance().notifyVideoLoadingChanged(info);
            }
        });
        List<DownLoadVideoInfo> list_info = DownLoadVideoController.queryAllBy(account);
        // With several records in state 3, getMessage is called once per record, each time after
        // the two fields are set to that record.
        for (int i = 0; i < list_info.size(); i++) {
            Logger.e( "state" + list_info.get(i).getLoadState());
            if (list_info.get(i).getLoadState() == 3) {
                downLoadPathStr = list_info.get(i).getFileUrl();
                fileNameStr = list_info.get(i).getVideoId() + ".mp4";
                iDownLoadVideoFilePresenter.getMessage();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private PushWatcher watcher = new PushWatcher() {
        @Override
        public void onVideoUploadEndInfo(VideoUploadEndInfo info) {
            Logger.e( "downLoadservice收到消息");
         // The watcher can fire before onStartCommand has set the account, so it falls back to
         // preferences.
         if (TextUtils.isEmpty(account)){
             account =   PrefsUtil.getInstance(CustomApplication.gContext).getString("key_account_id");
            }
            // Sub code "0" starts a download; any other code marks the matching record failed with
            // state 2.
            if (info.getSubCode().equals("0")) {
                downLoadPathStr = info.getFileUrl();
                fileNameStr = info.getVideoId() + ".mp4";
                // Nothing is requested before a first start has created the presenter, or when the
                // message has no file address.
                if (iDownLoadVideoFilePresenter != null && !TextUtils.isEmpty(downLoadPathStr) && !TextUtils.isEmpty(fileNameStr)) {
                    Logger.e(  "下载？？？"+account+"账号");
                    DownLoadVideoInfo loginfo = DownLoadVideoController.queryByVideoid(info.getVideoId(),account);
                    if (loginfo!=null) {

                        // A record without a file address is queued directly. One that already has
                        // an address is queued again only after a failed attempt (state 2), so
                        // repeated messages for a record in progress or done are ignored.
                        if (TextUtils.isEmpty(loginfo.getFileUrl())) {
                            loginfo.setFileUrl(info.getFileUrl());
                            loginfo.setLoadState(3);
                            // The local path joins the download directory with the video id plus
                            // ".mp4", the same name handed to the presenter; video id 42 gives
                            // <download dir>/42.mp4.
                            loginfo.setFileAppUrl(FileUtil.getDownloadDir() + File.separator + info.getVideoId() + ".mp4");

                            DownLoadVideoController.addOrUpdate(loginfo);
                            iDownLoadVideoFilePresenter.getMessage();

                        } else {
                            if (loginfo.getLoadState() == 2) {
                                loginfo.setFileUrl(info.getFileUrl());
                                loginfo.setLoadState(3);
                                loginfo.setFileAppUrl(FileUtil.getDownloadDir() + File.separator + info.getVideoId() + ".mp4");

                                DownLoadVideoController.addOrUpdate(loginfo);
                                iDownLoadVideoFilePresenter.getMessage();

                            }
                        }
                    }
                }
            } else {
                Logger.e(  "服务器上传失败？？？");
                DownLoadVideoInfo loginfo = DownLoadVideoController.queryByVideoid(info.getVideoId(),account);
                if (loginfo != null) {
                    loginfo.setLoadState(2);
                    DownLoadVideoController.addOrUpdate(loginfo);
                }

            }
        }
    };
}
