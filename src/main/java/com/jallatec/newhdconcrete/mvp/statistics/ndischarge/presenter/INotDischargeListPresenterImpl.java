/*
 * Connects the view to the model. getMessage reads the request parameters from the view and passes
 * them to a model built from the same context, registering itself as the listener. Success lists
 * and failure messages are then handed straight back to the view without changes.
 */
package com.jallatec.newhdconcrete.mvp.statistics.ndischarge.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.NotDischargeListEntity;
import com.jallatec.newhdconcrete.mvp.statistics.ndischarge.contract.INotDischargeListContract;
import com.jallatec.newhdconcrete.mvp.statistics.ndischarge.model.INotDischargeListModelImpl;

import java.util.List;

public class INotDischargeListPresenterImpl implements INotDischargeListContract.IPresenter,INotDischargeListContract.IListener{


    private INotDischargeListContract.IView iView;
    private INotDischargeListModelImpl iNotDischargeListModel;


    public INotDischargeListPresenterImpl(Context context, INotDischargeListContract.IView iView) {
        this.iView = iView;
        iNotDischargeListModel = new INotDischargeListModelImpl(context);
    }

    @Override
    public void getMessage() {
        // The parameters are read from the view on every call, so each request uses the view's
        // current values.
        iNotDischargeListModel.getMessage(iView.getPar(),this);
    }

    @Override
    public void onSuccess(List<NotDischargeListEntity> list) {
        iView.success(list);
    }

    @Override
    public void onFailure(String msg) {
        iView.showErrInfo(msg);
    }
}
