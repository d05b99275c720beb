/*
 * Runs save and delete requests for one view. save sends the view's getPar() value and delete
 * sends getPar1(), each with this presenter as listener. Either outcome returns to the view as
 * success(message) or showErrInfo(err). Both operations share one model and the same two
 * callbacks, so the callback alone does not say which request finished.
 */
package com.jallatec.newhdconcrete.mvp.statistics.message.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.mvp.statistics.message.contract.ICommonWordsContract;
import com.jallatec.newhdconcrete.mvp.statistics.message.model.ICommonWordsModelImpl;

/**
 * 消息删除，保存
 */
public class ICommonWordsPresenterImpl implements ICommonWordsContract.IPresenter, ICommonWordsContract.IListener {

    private ICommonWordsContract.IView iView;

    private ICommonWordsModelImpl iMileageListModel;

    public ICommonWordsPresenterImpl(Context mContext, ICommonWordsContract.IView iView) {
        this.iView = iView;
        iMileageListModel = new ICommonWordsModelImpl(mContext);
    }

    @Override
    public void save() {
        iMileageListModel.save(iView.getPar(),this);
    }

    @Override
    public void delete() {
        iMileageListModel.delete(iView.getPar1(),this);
    }



    @Override
    public void onSuccess(String message) {
        iView.success(message);
    }

    @Override
    public void onFailure(String err) {
        iView.showErrInfo(err);
    }


}
