/*
 * Relays track-playback data between a view and ITrackPlayModelImpl. getMessage reads the query
 * parameter from the view and hands it to the model with this presenter as listener. The model's
 * onSuccess or onFailure result is forwarded unchanged to the view's success or showErrInfo, so
 * the view must be ready to answer getPar whenever getMessage runs.
 */
package com.jallatec.newhdconcrete.mvp.trajectory.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.AlarmPointListEntity;
import com.jallatec.newhdconcrete.entity.StopCarPointListEntity;
import com.jallatec.newhdconcrete.entity.TrackPointListEntity;
import com.jallatec.newhdconcrete.entity.UnloadPointListEntity;
import com.jallatec.newhdconcrete.mvp.trajectory.contract.ITrackPlayContract;
import com.jallatec.newhdconcrete.mvp.trajectory.model.ITrackPlayModelImpl;

import java.util.List;

public class ITrackPlayPresenterImpl implements ITrackPlayContract.IPresenter, ITrackPlayContract.IListener {


    private ITrackPlayContract.IView iView;
    private ITrackPlayModelImpl iTrackPlayModel;

    public ITrackPlayPresenterImpl(Context context, ITrackPlayContract.IView iView) {
        this.iView = iView;
        // Each presenter builds and owns its own model instance, created from the context passed
        // in here.
        this.iTrackPlayModel = new ITrackPlayModelImpl(context);
    }

    @Override
    public void getMessage() {
        iTrackPlayModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(List<AlarmPointListEntity> alarmPointList, List<TrackPointListEntity> trackPoinrList,
                          List<StopCarPointListEntity> stopCarList, List<UnloadPointListEntity> unloadList, Double sumStatisticsDistance) {
        iView.success(alarmPointList, trackPoinrList, stopCarList, unloadList, sumStatisticsDistance);
    }

    @Override
    public void onFailure(String err) {
        iView.showErrInfo(err);
    }
}
