/*
 * Requests the station list from its model and relays the resulting list or error message to the
 * view. The view provides no parameter.
 */
package com.jallatec.newhdconcrete.mvp.home.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.StationListEntity;
import com.jallatec.newhdconcrete.mvp.home.contract.IStationListContract;
import com.jallatec.newhdconcrete.mvp.home.model.IStationListModelImpl;

import java.util.List;

public class IStationListPresenterImpl implements IStationListContract.IPresenter, IStationListContract.IListener {

    private IStationListContract.IView iView;
    private IStationListModelImpl iStationListModel;

    public IStationListPresenterImpl(Context context, IStationListContract.IView iView) {

        this.iView = iView;
        iStationListModel = new IStationListModelImpl(context);
    }

    @Override
    public void getMessage() {
        // Only the listener is passed, so every call makes an identical request no matter what
        // state the view is in.
        iStationListModel.getMessage(this);
    }

    @Override
    public void onSuccess(List<StationListEntity> data) {

        iView.success(data);
    }

    @Override
    public void onFailure(String errMessage) {

        iView.showErrInfo(errMessage);
    }
}
