/*
 * Connects a list view to its model. getMessage hands the request to the model with this presenter
 * as listener, and the model's onSuccess or onFailure result is passed unchanged to the view's
 * successList or errInfoList.
 */
package com.jallatec.newhdconcrete.mvp.statistics.message.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.CommonWordsEntity;
import com.jallatec.newhdconcrete.mvp.statistics.message.contract.ICommonWordsListContract;
import com.jallatec.newhdconcrete.mvp.statistics.message.model.ICommonWordsListModelImpl;

import java.util.List;

/**
 * 消息列表
 */
public class ICommonWordsListPresenterImpl implements ICommonWordsListContract.IPresenter, ICommonWordsListContract.IListener {

    private ICommonWordsListContract.IView iView;

    private ICommonWordsListModelImpl iCommonWordsListModel;

    public ICommonWordsListPresenterImpl(Context mContext, ICommonWordsListContract.IView iView) {
        this.iView = iView;
        // The model is built once per presenter from the given context, so every getMessage call
        // reuses the same instance.
        iCommonWordsListModel = new ICommonWordsListModelImpl(mContext);
    }

    @Override
    public void getMessage() {
        iCommonWordsListModel.getMessage(this);
    }

    @Override
    public void onSuccess(List<CommonWordsEntity> list) {
        iView.successList(list);
    }

    @Override
    public void onFailure(String err) {
        iView.errInfoList(err);
    }
}
