/*
 * Ties the transport-list view to its model. getMessage takes the request body from the view and
 * starts the fetch, passing the presenter itself as listener so the model's list or error message
 * goes straight back to the view.
 */
package com.jallatec.newhdconcrete.mvp.statistics.transport.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.TransportListEntity;
import com.jallatec.newhdconcrete.mvp.statistics.transport.contract.ITransportListContract;
import com.jallatec.newhdconcrete.mvp.statistics.transport.model.ITransportListModelImpl;

import java.util.List;

public class ITransportListPresenterImpl implements ITransportListContract.IPresenter,ITransportListContract.IListener {

    private ITransportListModelImpl iTransportListModel;
    private ITransportListContract.IView iView;

    public ITransportListPresenterImpl(Context context,ITransportListContract.IView iView) {
        this.iView = iView;
        this.iTransportListModel = new ITransportListModelImpl(context);
    }

    @Override
    public void getMessage() {
        // getPar is read on each call, so every fetch sends the view's current parameters.
        iTransportListModel.getMessage(iView.getPar(),this);
    }

    @Override
    public void onSuccess(List<TransportListEntity> entities) {
        iView.success(entities);
    }

    @Override
    public void onFailure(String message) {
        iView.showErrInfo(message);
    }
}
