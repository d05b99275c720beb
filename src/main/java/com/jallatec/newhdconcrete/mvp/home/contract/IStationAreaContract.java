/*
 * Declares the contract for loading station areas, with two request methods that both report a
 * list of StationAreaEntity or an error string.
 */
package com.jallatec.newhdconcrete.mvp.home.contract;

import com.jallatec.newhdconcrete.entity.StationAreaEntity;

import java.util.List;

public interface IStationAreaContract {

    public interface IModel {
        public void getMessage(String par, IListener listener);

        /**
         * Uses the same IListener type as getMessage, so the callback alone does not show which
         * request produced a result.
         */
        public void getMessage1(String par, IListener listener);
    }

    public interface IView {
        public String getPar();

        public void success(List<StationAreaEntity> stationAreaList);

        public void showErrInfo(String errInfo);

    }

    public interface IPresenter {
        public void getMessage();

        public void getMessage1();
    }

    public interface IListener {
        public void onSuccess(List<StationAreaEntity> stationAreaList);

        public void onFailure(String errInfo);
    }

}
