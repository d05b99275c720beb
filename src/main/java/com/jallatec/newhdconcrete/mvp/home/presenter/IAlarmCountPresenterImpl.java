/*
 * Sends the view's parameter to the alarm-count model, with this presenter acting as the shared
 * IContract listener. The model's result string or error message comes back here and goes on to
 * the view unchanged.
 */
package com.jallatec.newhdconcrete.mvp.home.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.mvp.IContract;
import com.jallatec.newhdconcrete.mvp.home.model.IAlarmCountModelImpl;

public class IAlarmCountPresenterImpl implements IContract.IPresenter, IContract.IListener {

    private IContract.IView iView;
    private IAlarmCountModelImpl iAlarmCountModel;

    public IAlarmCountPresenterImpl(Context context, IContract.IView iView) {

        this.iView = iView;
        iAlarmCountModel = new IAlarmCountModelImpl(context);
    }

    @Override
    public void getMessage() {
        // The view's parameter is read fresh on each call.
        iAlarmCountModel.getMessage(iView.getPar(), this);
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
