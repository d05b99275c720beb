/*
 * Downloads the apk from the URL given as par into the download directory as hdtx.apk with OkGo,
 * tagging the request with the context. Progress becomes a whole percentage for the listener. The
 * file is reported only on HTTP 200, while any other code or an error yields the same fixed
 * failure message.
 */
package com.jallatec.newhdconcrete.mvp.version.model;

import android.content.Context;

import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.mvp.version.contract.IDownLoadFileContract;
import com.jallatec.newhdconcrete.utils.FileUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;

public class IDownLoadFileModelImpl implements IDownLoadFileContract.IModel {


    private Context context;

    public IDownLoadFileModelImpl(Context context) {
        this.context = context;
    }


    @Override
    public void getMessage(String par, IDownLoadFileContract.IListener listener) {
        String diskPath = FileUtil.getDownloadDir();
        OkGo.<File>get(par)
                .tag(context)
                .execute(new FileCallback(diskPath,"hdtx.apk"){

                    @Override
                    public void onSuccess(Response<File> response) {
                        // A non-200 response that still reaches onSuccess is reported as a
                        // failure, not as a file.
                        if (response.code()==200){
                            File body = response.body();
                            listener.onSuccess(body);
                            Logger.e("lyt","下载成功："+"");
                        }else {
                            listener.onFailure("新版本下载失败，请稍后再试。");
                        }

                    }

                    @Override
                    public void onError(Response<File> response) {
                        Logger.e("lyt","下载失败："+"");
                        listener.onFailure("新版本下载失败，请稍后再试。");
                        super.onError(response);
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        // Without a known total size no percentage can be computed, and dividing
                        // by zero would throw, so such updates are skipped.
                        if (progress.totalSize <= 0) {
                            return;
                        }
                        // Multiplying before dividing keeps integer precision: 512 of 2048 bytes
                        // gives 51200 / 2048 = 25.
                        long l = progress.currentSize * 100 / progress.totalSize;
                        listener.onDownloading(l);
                        Logger.e("lyt","下载进度："+l);
                    }
                });
    }
}
