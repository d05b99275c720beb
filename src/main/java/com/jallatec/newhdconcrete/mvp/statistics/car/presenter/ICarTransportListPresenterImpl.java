/*
 * Connects a view to ICarTransportListModelImpl by acting as the model's listener itself, so both
 * results and errors come back here and are passed straight to the view.
 */
package com.jallatec.newhdconcrete.mvp.statistics.car.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.CarTransportEntity;
import com.jallatec.newhdconcrete.mvp.statistics.car.contract.ICarTransportListContract;
import com.jallatec.newhdconcrete.mvp.statistics.car.model.ICarTransportListModelImpl;

import java.util.List;

public class ICarTransportListPresenterImpl implements ICarTransportListContract.IPresenter, ICarTransportListContract.IListener {

    private ICarTransportListContract.IView iView;

    private ICarTransportListModelImpl iSiteTransportListModel;

    public ICarTransportListPresenterImpl(Context context, ICarTransportListContract.IView iView) {
        this.iView = iView;
        iSiteTransportListModel = new ICarTransportListModelImpl(context);
    }

    @Override
    public void getMessage() {
        // Request parameters are read from the view on every call, so each request reflects the
        // view's state at that moment.
        iSiteTransportListModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(List<CarTransportEntity> entities) {
        iView.success(entities);
    }

    @Override
    public void onFailure(String msg) {
        iView.showErrInfo(msg);
    }
}
