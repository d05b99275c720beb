/*
 * Declares the contract for loading the cars of a station: the model takes the view's parameter
 * string, and its listener returns a list of CarInfoEntity or an error string.
 */
package com.jallatec.newhdconcrete.mvp.home.contract;

import com.jallatec.newhdconcrete.entity.CarInfoEntity;

import java.util.List;

public interface IStationCarListContract {

    public interface IModel {

        public void getMessage(String par, IListener listener);

    }

    public interface IView {
        public String getPar();

        public void success(List<CarInfoEntity> carInfoList);

        public void showErrInfo(String errInfo);

    }

    public interface IPresenter {
        public void getMessage();
    }

    public interface IListener {
        public void onSuccess(List<CarInfoEntity> carInfoList);

        public void onFailure(String errInfo);
    }

}
