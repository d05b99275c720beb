/*
 * Connects the transport-details view and model. getMessage asks the view for its request body and
 * starts the model's fetch. Because the presenter is also the listener, each result the model
 * reports is forwarded to the view as success or showErrInfo.
 */
package com.jallatec.newhdconcrete.mvp.statistics.transport.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.TransportDetailsEntity;
import com.jallatec.newhdconcrete.mvp.statistics.transport.contract.ITransportDetailsContract;
import com.jallatec.newhdconcrete.mvp.statistics.transport.model.ITransportDetailsModelImpl;

import java.util.List;

public class ITransportDetailsPresenterImpl implements ITransportDetailsContract.IPresenter, ITransportDetailsContract.IListener {

    private ITransportDetailsModelImpl iTransportDetailsModel;
    private ITransportDetailsContract.IView iView;

    public ITransportDetailsPresenterImpl(Context context,ITransportDetailsContract.IView iView) {
        this.iView = iView;
        // The model is built with the same context, so its requests are tagged with that context.
        this.iTransportDetailsModel = new ITransportDetailsModelImpl(context);
    }

    @Override
    public void getMessage() {
        iTransportDetailsModel.getMessage(iView.getPar(),this);
    }

    @Override
    public void onSuccess(List<TransportDetailsEntity> entities) {
        iView.success(entities);
    }

    @Override
    public void onFailure(String message) {
        iView.showErrInfo(message);
    }
}
