/*
 * Defines the MVP roles for track playback: the view supplies the JSON query and receives four
 * point lists plus a mileage value, the presenter triggers the fetch, and the model reports
 * through the listener.
 */
package com.jallatec.newhdconcrete.mvp.trajectory.contract;

import com.jallatec.newhdconcrete.entity.AlarmPointListEntity;
import com.jallatec.newhdconcrete.entity.StopCarPointListEntity;
import com.jallatec.newhdconcrete.entity.TrackPointListEntity;
import com.jallatec.newhdconcrete.entity.UnloadPointListEntity;

import java.util.List;

public interface ITrackPlayContract {
    interface IPresenter {
        void getMessage();
    }

    interface IModel {
        void getMessage(String par,IListener listener);
    }

    interface IView {
        String getPar();

        /**
         * Receives alarm, track, stop and unload points as separate lists in that order, with
         * timeMile last. The model shown sets timeMile to NaN when the reply lacks a numeric
         * value.
         */
        void success(List<AlarmPointListEntity> alarmPointListEntities,
                     List<TrackPointListEntity> trackPointListEntities,
                     List<StopCarPointListEntity> stopPointListEntities,
                     List<UnloadPointListEntity> unloadPointListEntities,
                     Double timeMile);

        void showErrInfo(String message);

    }

    interface IListener {
        void onSuccess(List<AlarmPointListEntity> alarmPointListEntities,
                       List<TrackPointListEntity> trackPointListEntities,
                       List<StopCarPointListEntity> stopPointListEntities,
                       List<UnloadPointListEntity> unloadPointListEntities,
                       Double timeMile);
        void onFailure(String message);
    }
}
