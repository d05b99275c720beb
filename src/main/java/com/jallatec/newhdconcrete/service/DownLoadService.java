/*
 * Started service that downloads one of two PDF documents and then opens it. The "Type" extra
 * picks the remote address and local path. A worker thread runs the download, and the completion
 * callback hands control back to the main thread through a Handler, which starts
 * AgreementPdfActivity with the same type.
 */
package com.jallatec.newhdconcrete.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.mvp.login.AgreementPdfActivity;
import com.jallatec.newhdconcrete.utils.DownloadUtils;
import com.jallatec.newhdconcrete.utils.FileUtil;
import com.jallatec.newhdconcrete.utils.Toa;

import java.io.File;

public class DownLoadService extends Service {
    private static final int DOWNLOAD_COMPLETE = 0;
    private static final int DOWNLOAD_FAIL = -1;
    private File destFile;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Created during service construction on the main thread, so this Handler runs on the main
     * looper; that lets install start an activity after the worker thread reports completion.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_COMPLETE:
                    install();
                    break;
                case DOWNLOAD_FAIL:
                    Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
    private String name = "files.example:8001";
    private String urls ="";
    private String DownLoadUrl ="";
    int type;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no type, so this start is stopped and no restart is requested.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        type = intent.getIntExtra("Type",0);
// Types 1 and 2 each select a remote file and a target file name; any other value keeps urls and
// DownLoadUrl from the previous start, which are empty strings at first.
if ( type==1){
    urls = "https://"+name+"/group1/M00/00/4E/wKizhmA3BbSAF5GWAAL56nQ3Vy8951.pdf";
    DownLoadUrl = FileUtil.getDownloadPath("yfxy.pdf");
}else if (type==2){
    urls="https://"+name+"/group1/M00/01/32/wKizhmEUs4iAO4hVAAIYzytIhcw651.pdf";
    DownLoadUrl = FileUtil.getDownloadPath("yszc.pdf");
        }
        new AppUpgradeThread().start();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 下载文件线程
     */
    class AppUpgradeThread extends Thread {
        @Override
        public void run() {
            // The downloaded callback reads destFile to check the result, so it must be set before
            // the download begins.
            destFile = new File(DownLoadUrl);
            try {
                DownloadUtils.download(urls, destFile, false, downloadListener);
            } catch (Exception e) {
                Toa.showShort("加载失败");
                e.printStackTrace();
            }
            // Runs whether download returned or threw, so the service ends after every attempt.
            stopSelf();
        }
    }


    private DownloadUtils.DownloadListener downloadListener = new DownloadUtils.DownloadListener() {
        @Override
        public void downloading(long progress) {
            Logger.e( "下载进度:" + progress + "%");
        }

        @Override
        public void downloaded() {
            // Completion is signalled only when the target exists as a regular file; otherwise
            // nothing is sent and no activity opens.
            if (destFile.exists() && destFile.isFile()) {
                Message message = updateHandler.obtainMessage();
                message.what = DOWNLOAD_COMPLETE;
                updateHandler.sendMessage(message);

            }
        }
    };

    public void install() {
        Intent intent = new Intent(this, AgreementPdfActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Forwards the same type value that came in the start intent.
        intent.putExtra("Type",type);
        startActivity(intent);

    }
}
