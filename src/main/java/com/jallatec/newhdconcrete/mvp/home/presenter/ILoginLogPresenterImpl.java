/*
 * Passes the view's parameter to the login-log model, and no listener is involved. The view serves
 * only as the source of the parameter.
 */
package com.jallatec.newhdconcrete.mvp.home.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.mvp.home.contract.ILoginLogContract;
import com.jallatec.newhdconcrete.mvp.home.model.ILoginLogModelImpl;

public class ILoginLogPresenterImpl implements ILoginLogContract.IPresenter {

    private ILoginLogContract.IView iView;
    private ILoginLogModelImpl iLoginLogModel;

    public ILoginLogPresenterImpl(Context context,ILoginLogContract.IView iView) {
        this.iView = iView;
        iLoginLogModel = new ILoginLogModelImpl(context);
    }

    @Override
    public void getMessage() {
        // Nothing is reported back through this presenter, so the view gets no success or error
        // notice from it.
        iLoginLogModel.getMessage(iView.getPar());
    }
}
