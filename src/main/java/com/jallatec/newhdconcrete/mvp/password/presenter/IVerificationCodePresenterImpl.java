/*
 * Relays a verification-code request. getMessage passes the view's getPar value, a phone number,
 * to the model and registers itself as listener, so results return through onSuccess and onFailure
 * to the view's success and showErrInfo.
 */
package com.jallatec.newhdconcrete.mvp.password.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.mvp.IContract;
import com.jallatec.newhdconcrete.mvp.password.model.IVerificationCodeModelImpl;

public class IVerificationCodePresenterImpl implements IContract.IPresenter, IContract.IListener {
    private IContract.IView iView;
    private IVerificationCodeModelImpl iVerificationCodeModel;
    public IVerificationCodePresenterImpl(Context context,IContract.IView iView){
        this.iView=iView;
        iVerificationCodeModel=new IVerificationCodeModelImpl(context);
    }
    @Override
    public void getMessage() {
        iVerificationCodeModel.getMessage(iView.getPar(),this);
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
