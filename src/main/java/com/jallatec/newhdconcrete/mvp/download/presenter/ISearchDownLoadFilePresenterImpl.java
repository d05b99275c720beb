/*
 * Presenter that asks the view for its parameter and hands it to an ISearchDownLoadFileModelImpl
 * built from the given Context. It then forwards the model's callbacks back to the view: a list of
 * SearchVideoInfo goes to success, and a failure message goes to showErrInfo.
 */
package com.jallatec.newhdconcrete.mvp.download.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.SearchVideoInfo;
import com.jallatec.newhdconcrete.mvp.download.contract.ISearchDownLoadFileContract;
import com.jallatec.newhdconcrete.mvp.download.model.ISearchDownLoadFileModelImpl;

import java.util.List;

public class ISearchDownLoadFilePresenterImpl implements ISearchDownLoadFileContract.IPresenter, ISearchDownLoadFileContract.IListener {
    private ISearchDownLoadFileContract.IView iView;
    private ISearchDownLoadFileModelImpl iSearchDownLoadFileModel;

    public ISearchDownLoadFilePresenterImpl(Context mContext, ISearchDownLoadFileContract.IView iView) {
        this.iView = iView;
        this.iSearchDownLoadFileModel = new ISearchDownLoadFileModelImpl(mContext);
    }


    @Override
    public void getMessage() {
        // No empty check is made here, unlike the trigger methods of DownloadPresenterImpl;
        // whatever getPar returns goes to the model as is.
        iSearchDownLoadFileModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(List<SearchVideoInfo> searchVideoInfoList) {
        iView.success(searchVideoInfoList);
    }

    @Override
    public void onFailure(String msg) {
        iView.showErrInfo(msg);
    }
}
