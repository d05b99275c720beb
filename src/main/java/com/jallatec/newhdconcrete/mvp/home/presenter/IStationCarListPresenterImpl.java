/*
 * Passes the view's parameter to the station car-list model with this presenter as the listener.
 * The list of CarInfoEntity or the error message returned later is forwarded unchanged to the
 * view.
 */
package com.jallatec.newhdconcrete.mvp.home.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.CarInfoEntity;
import com.jallatec.newhdconcrete.mvp.home.contract.IStationCarListContract;
import com.jallatec.newhdconcrete.mvp.home.model.IStationCarListModelImpl;

import java.util.List;

public class IStationCarListPresenterImpl implements IStationCarListContract.IPresenter, IStationCarListContract.IListener {

    private IStationCarListContract.IView iView;
    private IStationCarListModelImpl iStationCarListModel;

    public IStationCarListPresenterImpl(Context context, IStationCarListContract.IView iView) {

        this.iView = iView;
        iStationCarListModel = new IStationCarListModelImpl(context);
    }

    @Override
    public void getMessage() {
        // getPar is called at request time, so the current parameter is always used.
        iStationCarListModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(List<CarInfoEntity> listData) {

        iView.success(listData);
    }

    @Override
    public void onFailure(String errMessage) {

        iView.showErrInfo(errMessage);
    }
}
