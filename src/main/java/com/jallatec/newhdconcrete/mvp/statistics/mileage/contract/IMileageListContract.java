/*
 * Contract for the mileage list screen, built like the details contract: the view gives the
 * request JSON, the model fetches, and the listener carries the list or the error back.
 */
package com.jallatec.newhdconcrete.mvp.statistics.mileage.contract;

import com.jallatec.newhdconcrete.entity.MileageListEntity;

import java.util.List;

public interface IMileageListContract {

    public interface IView {

        void success(List<MileageListEntity> data);

        void showErrInfo(String err);

        String getPar();
    }

    public interface IPresenter {

        void getMessage();
    }

    public interface IModel {

        /**
         * par goes out unchanged as the JSON request body, and each fetch ends in onSuccess or
         * onFailure on the listener.
         */
        void getMessage(String par, IListener listener);
    }

    public interface IListener {

        void onSuccess(List<MileageListEntity> data);

        void onFailure(String err);
    }
}
