/*
 * Declares the contract for loading the station list: the model takes no parameter, and its
 * listener returns a list of StationListEntity or an error string.
 */
package com.jallatec.newhdconcrete.mvp.home.contract;

import com.jallatec.newhdconcrete.entity.StationListEntity;

import java.util.List;

public interface IStationListContract {

    public interface IModel {
        public void getMessage(IListener listener);
    }

    public interface IView {
        public void success(List<StationListEntity> stationList);

        public void showErrInfo(String errInfo);

    }

    public interface IPresenter {
        public void getMessage();
    }

    public interface IListener {
        public void onSuccess(List<StationListEntity> stationList);

        public void onFailure(String errInfo);
    }

}
