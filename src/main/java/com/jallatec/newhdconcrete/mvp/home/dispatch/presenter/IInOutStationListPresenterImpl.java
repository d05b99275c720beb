/*
 * Links the in/out station list view to its model. getMessage pulls the parameter from the view
 * and starts the model request with this object as listener. The listener callbacks then hand the
 * queue list or the error text back to that view.
 */
package com.jallatec.newhdconcrete.mvp.home.dispatch.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.QueueInfo;
import com.jallatec.newhdconcrete.mvp.home.dispatch.contract.IInOutStationListContract;
import com.jallatec.newhdconcrete.mvp.home.dispatch.model.IInOutStationListModelImpl;

import java.util.List;

public class IInOutStationListPresenterImpl implements IInOutStationListContract.IPresenter, IInOutStationListContract.IListener {
    private IInOutStationListContract.IView iView;
    private IInOutStationListModelImpl iInOutStationListModel;

    public IInOutStationListPresenterImpl(Context mContext, IInOutStationListContract.IView iView) {
        this.iView = iView;
        iInOutStationListModel = new IInOutStationListModelImpl(mContext);
    }

    @Override
    public void getMessage() {
        // The parameter is fetched from the view on each call, so repeated calls pick up whatever
        // the view currently returns.
        iInOutStationListModel.getMessage(iView.getPar(),this);
    }

    @Override
    public void onSuccess(List<QueueInfo> queueInfoList) {
        // The list goes to the view exactly as the model delivered it; empty or null lists are not
        // filtered here.
        iView.success(queueInfoList);
    }

    @Override
    public void onFailure(String errmsg) {
        iView.showErrInfo(errmsg);
    }
}
