/*
 * Connects the view and the download model. getMessage reads the path part and file name from the
 * view and starts the model's download with this presenter as the listener. Each listener callback
 * goes straight to the matching view method.
 */
package com.jallatec.newhdconcrete.service.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.service.contract.IDownLoadVideoFileContract;
import com.jallatec.newhdconcrete.service.model.IDownLoadVideoFileModelImpl;

import java.io.File;

public class IDownLoadVideoFilePresenterImpl implements IDownLoadVideoFileContract.IPresenter, IDownLoadVideoFileContract.IListener {

    private IDownLoadVideoFileModelImpl iDownLoadVideoFileModel;
    private IDownLoadVideoFileContract.IView iView;


    public IDownLoadVideoFilePresenterImpl(Context context, IDownLoadVideoFileContract.IView iView) {
        this.iView = iView;
        // The model gets the context, which it uses as the OkGo request tag.
        iDownLoadVideoFileModel = new IDownLoadVideoFileModelImpl(context);
    }

    @Override
    public void getMessage() {
        iDownLoadVideoFileModel.getMessage(iView.getPar(), iView.getFileName(), this);
    }

    @Override
    public void onSuccess(File file, String version, String fileName) {
        iView.success(file, version, fileName);
    }

    @Override
    public void onDownloading(long progress,String version) {
        iView.onDownloading(progress,version);
    }

    @Override
    public void onFailure(String s, String version) {
        iView.showErrInfo(s, version);
    }
}
