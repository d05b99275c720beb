/*
 * Connects the change-password view to its model. getMessage reads the view's getPar string and
 * hands it to the model with this presenter as listener, so the model's callbacks come back here:
 * success goes to the view's success and failure to showErrInfo.
 */
package com.jallatec.newhdconcrete.mvp.password.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.mvp.IContract;
import com.jallatec.newhdconcrete.mvp.password.model.IChangePassWordModelImpl;

public class IChangePassWordPresenterImpl implements IContract.IPresenter, IContract.IListener {
    private IContract.IView iView;
    private IChangePassWordModelImpl iChangePassWordModel;
    public IChangePassWordPresenterImpl(Context context,IContract.IView iView){
        this.iView=iView;
        iChangePassWordModel=new IChangePassWordModelImpl(context);
    }
    @Override
    public void getMessage() {
        iChangePassWordModel.getMessage(iView.getPar(),this);
    }

    @Override
    public void onSuccess(String result) {
        iView.success(result);
    }

    @Override
    public void onFailure(String result) {
        iView.showErrInfo(result);
    }
}
