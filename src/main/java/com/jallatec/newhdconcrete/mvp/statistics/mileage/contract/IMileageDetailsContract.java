/*
 * Contract for the mileage details screen: the view supplies a JSON request string, the model
 * posts it and reports back through the listener, and the presenter ties the two together.
 */
package com.jallatec.newhdconcrete.mvp.statistics.mileage.contract;

import com.jallatec.newhdconcrete.entity.MileageDetailsEntity;

import java.util.List;

public interface IMileageDetailsContract {

    public interface IView {

        void success(List<MileageDetailsEntity> data);

        void showErrInfo(String err);

        String getPar();
    }

    public interface IPresenter {

        void getMessage();
    }

    public interface IModel {

        /**
         * par is the JSON string sent as the request body, and the listener receives either the
         * parsed list or an error text.
         */
        void getMessage(String par, IListener listener);
    }

    public interface IListener {

        void onSuccess(List<MileageDetailsEntity> data);

        void onFailure(String err);
    }
}
