/*
 * Contract for downloading the update apk: the model reports percent progress, the finished file
 * or an error message through IListener, for the presenter to relay to IView.
 */
package com.jallatec.newhdconcrete.mvp.version.contract;

import java.io.File;

public interface IDownLoadFileContract {
    interface IModel {
        void getMessage(String par, IListener listener);
    }

    interface IView {
        void success(File apk);
        void onDownloading(long pro);
        void showErrInfo(String err);
        String getPar();
    }

    interface IListener {
        void onSuccess(File apk);
        void onDownloading(long pro);
        void onFailure(String err);
    }

    interface IPresenter {
        void getMessage();
    }

}
