/*
 * Connects a dispatch car-list view to its model. The constructor builds the model from the given
 * Context. getMessage reads the request parameter from the view and starts the model call, passing
 * this presenter as the listener. The model's success or failure callback is passed straight back
 * to the same view, so the view reference is used both when the request is made and when the reply
 * arrives.
 */
package com.jallatec.newhdconcrete.mvp.home.dispatch.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.UnscheduleCarInfo;
import com.jallatec.newhdconcrete.entity.UnscheduleInfo;
import com.jallatec.newhdconcrete.mvp.home.dispatch.contract.IDispatchCarListContract;
import com.jallatec.newhdconcrete.mvp.home.dispatch.model.IDispatchCarListModelImpl;

import java.util.List;

public class IDispatchCarListPresenterImpl implements IDispatchCarListContract.IPresenter, IDispatchCarListContract.IListener {
    private IDispatchCarListContract.IView iView;
    /**
     * Created in the constructor and owned by this presenter, so each presenter has its own model
     * bound to its Context.
     */
    private IDispatchCarListModelImpl iDispatchCarListModel;

    public IDispatchCarListPresenterImpl(Context mContext, IDispatchCarListContract.IView iView) {
        this.iView = iView;
        iDispatchCarListModel = new IDispatchCarListModelImpl(mContext);
    }

    @Override
    public void getMessage() {
        // getPar is read at call time, so the view must already hold the values it wants sent
        // before getMessage is called.
        iDispatchCarListModel.getMessage(iView.getPar(),this);
    }

    @Override
    public void onSuccess(List<UnscheduleInfo> unscheduleInfoList, List<UnscheduleCarInfo> unscheduleCarList1, List<UnscheduleInfo> unscheduleInfoList2, List<UnscheduleCarInfo> unscheduleCarList3, List<UnscheduleCarInfo> unscheduleCarList4, List<UnscheduleCarInfo> unscheduleCarList5, List<UnscheduleCarInfo> unscheduleCarList6, List<UnscheduleCarInfo> unscheduleCarList7, List<UnscheduleCarInfo> unscheduleCarList8) {
        // All nine lists are forwarded in the same positional order and without null or size
        // checks, so the view's success parameters must line up with this order one-for-one.
        iView.success(unscheduleInfoList,unscheduleCarList1,unscheduleInfoList2,unscheduleCarList3,unscheduleCarList4,unscheduleCarList5,unscheduleCarList6,unscheduleCarList7,unscheduleCarList8);
    }

    @Override
    public void onFailure(String errmsg) {
        iView.showErrInfo(errmsg);
    }
}
