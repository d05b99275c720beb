/*
 * Presenter for the queue-up list. getMessage sends the view's parameter to the model with this
 * object as listener. The model's result list or error message is then handed back to the view
 * without change. The model is created once per presenter from the supplied Context.
 */
package com.jallatec.newhdconcrete.mvp.home.dispatch.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.QueueUpInfo;
import com.jallatec.newhdconcrete.mvp.home.dispatch.contract.IQueueUpListContract;
import com.jallatec.newhdconcrete.mvp.home.dispatch.model.IQueueUpListModelImpl;

import java.util.List;

public class IQueueUpListPresenterImpl implements IQueueUpListContract.IPresenter, IQueueUpListContract.IListener {
    private IQueueUpListContract.IView iView;
    private IQueueUpListModelImpl iQueueUpListModel;

    public IQueueUpListPresenterImpl(Context mContext, IQueueUpListContract.IView iView) {
        this.iView = iView;
        iQueueUpListModel = new IQueueUpListModelImpl(mContext);
    }

    @Override
    public void getMessage() {
        // The view supplies the parameter and this presenter receives the reply, so no state is
        // kept between requests.
        iQueueUpListModel.getMessage(iView.getPar(),this);
    }

    @Override
    public void onSuccess(List<QueueUpInfo> queueUpList) {
        // The list is not copied or checked before reaching the view.
        iView.success(queueUpList);
    }

    @Override
    public void onFailure(String errmsg) {
        iView.showErrInfo(errmsg);
    }
}
