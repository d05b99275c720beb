/*
 * Forwards the view's parameter to the read-message model without registering any callback. The
 * view supplies the parameter but hears nothing back through this class.
 */
package com.jallatec.newhdconcrete.mvp.home.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.mvp.home.contract.IReadMessageContract;
import com.jallatec.newhdconcrete.mvp.home.model.IReadMessageModelImpl;

public class IReadMessagePresenterImpl implements IReadMessageContract.IPresenter {

    private IReadMessageContract.IView iView;
    private IReadMessageModelImpl iReadMessageModel;

    public IReadMessagePresenterImpl(Context context, IReadMessageContract.IView iView) {

        this.iView = iView;
        iReadMessageModel = new IReadMessageModelImpl(context);
    }

    @Override
    public void getMessage() {
        // Because no listener is passed, any result or failure stays within the model.
        iReadMessageModel.getMessage(iView.getPar());
    }


}
