/*
 * Links a mileage-details view to IMileageDetailsModelImpl. getMessage reads the request JSON from
 * the view and passes it to a model built from the given context, with the presenter itself as the
 * listener. Results then return to view.success, and errors to view.showErrInfo.
 */
package com.jallatec.newhdconcrete.mvp.statistics.mileage.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.MileageDetailsEntity;
import com.jallatec.newhdconcrete.mvp.statistics.mileage.contract.IMileageDetailsContract;
import com.jallatec.newhdconcrete.mvp.statistics.mileage.model.IMileageDetailsModelImpl;

import java.util.List;

public class IMileageDetailsPresenterImpl implements IMileageDetailsContract.IPresenter, IMileageDetailsContract.IListener {

    private IMileageDetailsContract.IView iView;
    private IMileageDetailsModelImpl iMileageDetailsModel;

    public IMileageDetailsPresenterImpl(Context context, IMileageDetailsContract.IView iView) {
        this.iView = iView;
        iMileageDetailsModel = new IMileageDetailsModelImpl(context);
    }

    @Override
    public void getMessage() {
        // getPar is read on each call, so every request uses the view's current filters.
        iMileageDetailsModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(List<MileageDetailsEntity> data) {
        iView.success(data);
    }

    @Override
    public void onFailure(String err) {
        iView.showErrInfo(err);
    }
}
