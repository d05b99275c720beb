/*
 * Declares the oil monitor MVP roles. The view supplies the request parameters and shows either
 * results or an error text. The presenter starts a fetch. The model runs it and reports back
 * through a listener with chart rows, alarm rows, and a distance total and oil difference as
 * strings.
 */
package com.jallatec.newhdconcrete.mvp.statistics.oil.contract;

import com.jallatec.newhdconcrete.entity.OilChartInfoEntity;
import com.jallatec.newhdconcrete.entity.OilMonitorAlarmInfo;

import java.util.List;

public interface IOilMonitorContract {
    interface IView {
        void success(List<OilChartInfoEntity> oilChartInfoEntityList,
                     List<OilMonitorAlarmInfo> oilMonitorAlarmInfoList,
                     String distanceCount, String oilDif);

        /**
         *参数
         */
        String getPar();

        //请求失败时提示
        void showErrInfo(String info);
    }


    interface IListener {
        void onSuccess(List<OilChartInfoEntity> oilChartInfoEntityList,
                       List<OilMonitorAlarmInfo> oilMonitorAlarmInfoList,
                       String distanceCount, String oilDif);

        void onFailure(String info);
    }

    interface IModel {
        void getMessage(String parms, IListener iListener);
    }

    interface IPresenter {
        void getMessage();
    }


}
