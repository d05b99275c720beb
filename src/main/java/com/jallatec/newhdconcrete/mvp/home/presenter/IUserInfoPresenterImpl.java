/*
 * Sends the view's parameter to the user-info model, using this presenter as the shared IContract
 * listener. The raw result string or error message is forwarded to the view as it comes back.
 */
package com.jallatec.newhdconcrete.mvp.home.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.mvp.IContract;
import com.jallatec.newhdconcrete.mvp.home.model.IUserInfoModelImpl;

public class IUserInfoPresenterImpl implements IContract.IPresenter, IContract.IListener {

    private IContract.IView iView;
    private IUserInfoModelImpl iUserInfoModel;

    public IUserInfoPresenterImpl(Context context, IContract.IView iView) {

        this.iView = iView;
        iUserInfoModel = new IUserInfoModelImpl(context);
    }

    @Override
    public void getMessage() {
        // The view's parameter is read again on every call.
        iUserInfoModel.getMessage(iView.getPar(), this);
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
