/*
 * Defines the roles for loading a car transport list: the presenter passes the view's request
 * string to the model, and the presenter hands the model's listener result back to the view.
 */
package com.jallatec.newhdconcrete.mvp.statistics.car.contract;

import com.jallatec.newhdconcrete.entity.CarTransportEntity;

import java.util.List;

public interface ICarTransportListContract {
    interface IPresenter {
        void getMessage();
    }

    interface IModel {
        void getMessage(String pars, IListener listener);
    }

    interface IView {
        String getPar();

        void success(List<CarTransportEntity> entities);

        void showErrInfo(String msg);
    }

    interface IListener {
        void onSuccess(List<CarTransportEntity> entities);

        void onFailure(String msg);
    }
}
