/*
 * Relays a group list request from a view to its model and hands back the result. getMessage
 * passes this presenter to the model as the listener, so the model's list of tree entries or its
 * failure message reaches the view's success or showErrInfo unchanged.
 */
package com.jallatec.newhdconcrete.mvp.setting.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.TreeEntity;
import com.jallatec.newhdconcrete.mvp.setting.contract.IGroupListContract;
import com.jallatec.newhdconcrete.mvp.setting.model.IGroupListModelImpl;

import java.util.List;

public class IGroupListPresenterImpl implements IGroupListContract.IPresenter,IGroupListContract.IListener {
    private IGroupListModelImpl iGroupListModel;
    private IGroupListContract.IView iView;

    public IGroupListPresenterImpl(Context context, IGroupListContract.IView iView) {
        this.iView = iView;
        iGroupListModel = new IGroupListModelImpl(context);
    }

    @Override
    public void getMessage() {
        iGroupListModel.getMessage(this);
    }

    @Override
    public void onSuccess(List<TreeEntity> msg) {
        iView.success(msg);
    }

    @Override
    public void onFailure(String msg) {
        iView.showErrInfo(msg);
    }
}
