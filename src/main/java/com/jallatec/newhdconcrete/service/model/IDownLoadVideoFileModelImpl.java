/*
 * Downloads a file with OkGo into FileUtil's download directory under the given file name, and
 * reports the outcome to an IListener. The par string is passed back as the version argument of
 * every callback, so each callback carries the same path part that started the request.
 */
package com.jallatec.newhdconcrete.service.model;

import android.content.Context;

import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.service.contract.IDownLoadVideoFileContract;
import com.jallatec.newhdconcrete.utils.FileUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;

public class IDownLoadVideoFileModelImpl implements IDownLoadVideoFileContract.IModel {

    private Context context;

    public IDownLoadVideoFileModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void getMessage(final String par, final String fileName, final IDownLoadVideoFileContract.IListener iDownLoadVideoFileContract) {
        String targetFileDir = FileUtil.getDownloadDir();
        // The request goes to a fixed base address with par appended, and is tagged with the
        // context so OkGo can cancel it by that tag.
        OkGo.<File>get("https://download.example:8448/app" + par)
                .tag(context)
                .execute(new FileCallback(targetFileDir, fileName) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        // OkGo can still deliver onSuccess for a non-200 response; that case is
                        // reported to the listener as a failure rather than as a file.
                        if (response.code() == 200) {
                            File file = response.body();
                            iDownLoadVideoFileContract.onSuccess(file, par, fileName);
                            Logger.e("lyt", "下载成功：");
                        } else {
                            iDownLoadVideoFileContract.onFailure("新版本下载失败，请稍后再试。", par);
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        Logger.e("lyt", "下载失败：");
                        iDownLoadVideoFileContract.onFailure("下载失败，请稍后再试。", par);
                        // The listener hears of the failure first; the superclass handler runs
                        // after it.
                        super.onError(response);
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        // A total size of zero or less would make the percentage below divide by
                        // zero, so such progress updates are dropped.
                        if (progress.totalSize <= 0) {
                            return;
                        }
                        // 下载进度百分比
                        long down_load = progress.currentSize * 100 / progress.totalSize;
                        // Integer percentage, multiplying before dividing so it isn't truncated to
                        // 0: 3,500 of 10,000 bytes gives 3,500 * 100 / 10,000 = 35.
                        iDownLoadVideoFileContract.onDownloading(down_load,par);
                        Logger.e("lyt", "下载进度：" + down_load);
                    }
                });
    }
}
