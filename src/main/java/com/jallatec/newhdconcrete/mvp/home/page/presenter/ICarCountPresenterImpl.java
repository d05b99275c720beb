/*
 * Links a car-count view to its model. getMessage reads the view's parameter string and starts the
 * request with this object as listener. The model's asynchronous success or failure is then
 * forwarded to the view untouched.
 */
package com.jallatec.newhdconcrete.mvp.home.page.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.CarCountEntity;
import com.jallatec.newhdconcrete.mvp.home.page.contract.ICarCountContract;
import com.jallatec.newhdconcrete.mvp.home.page.model.ICarCountModelImpl;

public class ICarCountPresenterImpl implements ICarCountContract.IPresenter, ICarCountContract.IListener {

    private ICarCountContract.IView iView;
    private ICarCountModelImpl iCarCountModel;

    public ICarCountPresenterImpl(Context context, ICarCountContract.IView iView) {

        this.iView = iView;
        // The model is built here from the context, so each presenter owns its own model.
        iCarCountModel = new ICarCountModelImpl(context);
    }

    @Override
    public void getMessage() {
        // getPar is read at call time, so every request uses the view's current parameter.
        iCarCountModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(CarCountEntity carCountEntity) {

        iView.success(carCountEntity);
    }

    @Override
    public void onFailure(String errMessage) {

        iView.showErrInfo(errMessage);
    }
}
