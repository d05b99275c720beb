/*
 * Connects the logout view to ILoginOutModelImpl. getMessage starts the request with this
 * presenter as the listener, and each result is forwarded unchanged to the view's success or error
 * display.
 */
package com.jallatec.newhdconcrete.mvp.login.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.mvp.login.contract.ILoginOutContract;
import com.jallatec.newhdconcrete.mvp.login.model.ILoginOutModelImpl;

public class ILoginOutPresenterImpl implements ILoginOutContract.IPresenter, ILoginOutContract.IListener {

    private ILoginOutContract.IView iView;
    private ILoginOutModelImpl iLoginOutModel;

    public ILoginOutPresenterImpl(Context context, ILoginOutContract.IView iView) {
        this.iView = iView;
        iLoginOutModel = new ILoginOutModelImpl(context);
    }

    @Override
    public void getMessage() {
        // The view supplies no input because the model reads the stored token itself.
        iLoginOutModel.getMessage(this);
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
