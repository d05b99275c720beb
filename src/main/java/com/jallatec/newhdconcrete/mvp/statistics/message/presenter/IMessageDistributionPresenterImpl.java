/*
 * Sends a distribution request. distribution() reads its parameters from the view's getPar() and
 * passes them to the model's getMessage, with this presenter as listener. The model's success
 * message or error text goes back to the view through success or showErrInfo. The model is built
 * once from the context given to the constructor.
 */
package com.jallatec.newhdconcrete.mvp.statistics.message.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.mvp.statistics.message.contract.IMessageDistributionContract;
import com.jallatec.newhdconcrete.mvp.statistics.message.model.IMessageDistributionModelImpl;

/**
 * 消息分发
 */
public class IMessageDistributionPresenterImpl implements IMessageDistributionContract.IPresenter, IMessageDistributionContract.IListener {

    private IMessageDistributionContract.IView iView;

    private IMessageDistributionModelImpl iMessageDistributionModel;

    public IMessageDistributionPresenterImpl(Context mContext, IMessageDistributionContract.IView iView) {
        this.iView = iView;
        iMessageDistributionModel = new IMessageDistributionModelImpl(mContext);
    }

    @Override
    public void distribution() {
        iMessageDistributionModel.getMessage(iView.getPar(),this);
    }

    @Override
    public void onSuccess(String message) {
        iView.success(message);
    }

    @Override
    public void onFailure(String err) {
        iView.showErrInfo(err);
    }


}
