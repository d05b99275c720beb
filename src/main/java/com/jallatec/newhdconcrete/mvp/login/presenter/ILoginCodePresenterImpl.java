/*
 * Connects the verification-code view to ILoginCodeModelImpl. getMessage passes the view's
 * parameter to the model, with this presenter as the listener. The model's outcomes are then
 * forwarded to the view's success or error display unchanged.
 */
package com.jallatec.newhdconcrete.mvp.login.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.mvp.IContract;
import com.jallatec.newhdconcrete.mvp.login.model.ILoginCodeModelImpl;

public class ILoginCodePresenterImpl implements IContract.IPresenter, IContract.IListener {

    private IContract.IView iView;
    private ILoginCodeModelImpl iLoginCodeModel;

    public ILoginCodePresenterImpl(Context context, IContract.IView iView) {
        this.iView = iView;
        iLoginCodeModel = new ILoginCodeModelImpl(context);
    }

    @Override
    public void getMessage() {
        // The view's value is read at call time and is not checked here, so any validation must
        // happen before this runs.
        iLoginCodeModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(String info) {
        iView.success(info);
    }

    @Override
    public void onFailure(String info) {
        iView.showErrInfo(info);
    }
}
