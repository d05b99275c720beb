/*
 * Connects a download screen to IDownLoadFileModelImpl. getMessage reads the download address from
 * the view and hands it to the model, with this presenter as the callback. The model then reports
 * progress, the finished file or an error through the listener methods. Each of these is passed
 * unchanged to the matching view method.
 */
package com.jallatec.newhdconcrete.mvp.version.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.mvp.version.contract.IDownLoadFileContract;
import com.jallatec.newhdconcrete.mvp.version.model.IDownLoadFileModelImpl;

import java.io.File;

/**
 * 下载新版本安装包，getPar()为下载地址
 */
public class IDownLoadFilePresenterImpl implements IDownLoadFileContract.IPresenter, IDownLoadFileContract.IListener {
    private IDownLoadFileContract.IView iView;
    private IDownLoadFileModelImpl iDownLoadFileModel;// 实现接口

    public IDownLoadFilePresenterImpl(Context context, IDownLoadFileContract.IView view) {
        this.iView = view;
        this.iDownLoadFileModel = new IDownLoadFileModelImpl(context);
    }

    @Override
    public void getMessage() {
        // getPar() is read at call time, so the view must have its address ready before getMessage
        // is called.
        iDownLoadFileModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(File apk) {
        iView.success(apk);
    }

    @Override
    public void onDownloading(long pro) {
        iView.onDownloading(pro);
    }

    @Override
    public void onFailure(String err) {
        iView.showErrInfo(err);
    }
}
