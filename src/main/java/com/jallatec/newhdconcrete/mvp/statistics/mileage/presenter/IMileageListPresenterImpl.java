/*
 * Links a mileage-list view to IMileageListModelImpl. getMessage hands the view's getPar JSON to
 * the model and registers this presenter as the listener. Success and failure are relayed
 * unchanged to the view.
 */
package com.jallatec.newhdconcrete.mvp.statistics.mileage.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.MileageListEntity;
import com.jallatec.newhdconcrete.mvp.statistics.mileage.contract.IMileageListContract;
import com.jallatec.newhdconcrete.mvp.statistics.mileage.model.IMileageListModelImpl;

import java.util.List;

public class IMileageListPresenterImpl implements IMileageListContract.IPresenter, IMileageListContract.IListener {

    private IMileageListContract.IView iView;
    private IMileageListModelImpl iMileageListModel;

    public IMileageListPresenterImpl(Context context, IMileageListContract.IView iView) {
        this.iView = iView;
        iMileageListModel = new IMileageListModelImpl(context);
    }

    @Override
    public void getMessage() {
        // The view is asked for its parameters at call time, so changed filters take effect on the
        // next call.
        iMileageListModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(List<MileageListEntity> data) {
        iView.success(data);
    }

    @Override
    public void onFailure(String err) {
        iView.showErrInfo(err);
    }
}
