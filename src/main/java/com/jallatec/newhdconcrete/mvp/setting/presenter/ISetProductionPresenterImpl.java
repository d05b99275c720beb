/*
 * Submits production settings. getMessage reads the parameters from the view through getPar when
 * it is called, and gives them to the model with this presenter as the listener. The model's
 * success or failure string goes straight back to the view.
 */
package com.jallatec.newhdconcrete.mvp.setting.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.mvp.IContract;
import com.jallatec.newhdconcrete.mvp.setting.model.ISetProductionModelImpl;

public class ISetProductionPresenterImpl implements IContract.IPresenter, IContract.IListener {
    private ISetProductionModelImpl iSetProductionModel;
    private IContract.IView iView;

    public ISetProductionPresenterImpl(Context context, IContract.IView iView) {
        this.iView = iView;
        iSetProductionModel = new ISetProductionModelImpl(context);
    }

    @Override
    public void getMessage() {
        iSetProductionModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(String msg) {
        iView.success(msg);
    }

    @Override
    public void onFailure(String msg) {
        iView.showErrInfo(msg);
    }
}
