package com.jallatec.newhdconcrete.mvp.home.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.mvp.IContract;
import com.jallatec.newhdconcrete.mvp.home.model.IPositionCarModelImpl;

/**
 * Uses the shared IContract. The String result goes to the view unchanged.
 */
public class IPositionCarPresenterImpl implements IContract.IPresenter, IContract.IListener {

    private IContract.IView iView;
    private IPositionCarModelImpl iPositionCarModel;

    public IPositionCarPresenterImpl(Context context, IContract.IView iView) {

        this.iView = iView;
        iPositionCarModel = new IPositionCarModelImpl(context);
    }

    @Override
    public void getMessage() {
        // Parameters are read from the view on each call.
        iPositionCarModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(String data) {

        iView.success(data);
    }

    @Override
    public void onFailure(String errMessage) {

        iView.showErrInfo(errMessage);
    }
}
