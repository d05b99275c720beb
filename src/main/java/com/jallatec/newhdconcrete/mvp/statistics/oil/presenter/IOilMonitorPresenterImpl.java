/*
 * Links the oil monitor view with its model. getMessage reads the request parameters from the view
 * at call time and passes itself as the listener. The model's callbacks are forwarded unchanged to
 * the view's success or showErrInfo. The presenter creates and holds its own model from the given
 * context.
 */
package com.jallatec.newhdconcrete.mvp.statistics.oil.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.OilChartInfoEntity;
import com.jallatec.newhdconcrete.entity.OilMonitorAlarmInfo;
import com.jallatec.newhdconcrete.mvp.statistics.oil.contract.IOilMonitorContract;
import com.jallatec.newhdconcrete.mvp.statistics.oil.model.IOilMonitorModelImpl;

import java.util.List;

public class IOilMonitorPresenterImpl implements IOilMonitorContract.IPresenter, IOilMonitorContract.IListener {
    private IOilMonitorContract.IView iView;
    private IOilMonitorModelImpl iOilMonitorModel;

    public IOilMonitorPresenterImpl(Context context, IOilMonitorContract.IView iView) {
        this.iView = iView;
        iOilMonitorModel = new IOilMonitorModelImpl(context);
    }

    @Override
    public void getMessage() {
        // Parameters are read fresh on each call, so the view's current state decides what is
        // requested.
        iOilMonitorModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(List<OilChartInfoEntity> oilChartInfoEntityList,
                          List<OilMonitorAlarmInfo> oilMonitorAlarmInfoList,
                          String distanceCount, String oilDif) {
        iView.success(oilChartInfoEntityList, oilMonitorAlarmInfoList, distanceCount, oilDif);
    }

    @Override
    public void onFailure(String info) {
        iView.showErrInfo(info);
    }
}
