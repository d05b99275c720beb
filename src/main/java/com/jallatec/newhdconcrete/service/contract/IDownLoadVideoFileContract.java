/*
 * MVP contract for a single file download. The presenter reads a path part and a file name from
 * the view. The model downloads the file and reports progress, success or failure to the listener,
 * and the presenter passes each of these on to the view.
 */
package com.jallatec.newhdconcrete.service.contract;

import java.io.File;

public interface IDownLoadVideoFileContract {

    interface IView {

        String getFileName();
        String getPar();

        void onDownloading(long progress,String version);

        void success(File file, String version, String fileName);

        void showErrInfo(String errInfo, String version);

    }

    interface IPresenter {

        void getMessage();
    }

    interface IModel {

        void getMessage(String version, String fileName, IListener iDownLoadVideoFileContract);
    }

    interface IListener {
        void onSuccess(File file, String version, String fileName);

        void onDownloading(long progress,String version);

        void onFailure(String s, String version);
    }
}
