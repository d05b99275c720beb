/*
 * Offers two request entry points on one station-area model, and both use the view's parameter and
 * this presenter as listener. Their results arrive in the same onSuccess and onFailure methods.
 */
package com.jallatec.newhdconcrete.mvp.home.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.StationAreaEntity;
import com.jallatec.newhdconcrete.mvp.home.contract.IStationAreaContract;
import com.jallatec.newhdconcrete.mvp.home.model.IStationAreaModelImpl;

import java.util.List;

public class IStationAreaPresenterImpl implements IStationAreaContract.IPresenter, IStationAreaContract.IListener {

    private IStationAreaContract.IView iView;
    private IStationAreaModelImpl iStationAreaModel;

    public IStationAreaPresenterImpl(Context context, IStationAreaContract.IView iView) {

        this.iView = iView;
        iStationAreaModel = new IStationAreaModelImpl(context);
    }

    @Override
    public void getMessage() {
        iStationAreaModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void getMessage1() {
        // Uses the same parameter as getMessage but calls the model's second method. The view
        // cannot tell from the callback which of the two calls produced a given list.
        iStationAreaModel.getMessage1(iView.getPar(), this);
    }

    @Override
    public void onSuccess(List<StationAreaEntity> data) {

        iView.success(data);
    }

    @Override
    public void onFailure(String errMessage) {

        iView.showErrInfo(errMessage);
    }
}
