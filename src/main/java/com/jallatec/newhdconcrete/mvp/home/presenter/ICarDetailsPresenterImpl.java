/*
 * Connects a car-details view to its model. getMessage passes the view's parameter to the model
 * and registers this presenter as the listener. The CarInfoEntity or error message that comes back
 * is forwarded straight to the view.
 */
package com.jallatec.newhdconcrete.mvp.home.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.CarInfoEntity;
import com.jallatec.newhdconcrete.mvp.home.contract.ICarDetailsContract;
import com.jallatec.newhdconcrete.mvp.home.model.ICarDetailsModelImpl;

public class ICarDetailsPresenterImpl implements ICarDetailsContract.IPresenter, ICarDetailsContract.IListener {

    private ICarDetailsContract.IView iView;
    private ICarDetailsModelImpl iCarDetailsModel;

    public ICarDetailsPresenterImpl(Context context, ICarDetailsContract.IView iView) {

        this.iView = iView;
        iCarDetailsModel = new ICarDetailsModelImpl(context);
    }

    @Override
    public void getMessage() {
        // Because getPar is evaluated at call time, repeated calls always send the current
        // parameter.
        iCarDetailsModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(CarInfoEntity data) {

        iView.success(data);
    }

    @Override
    public void onFailure(String errMessage) {

        iView.showErrInfo(errMessage);
    }
}
