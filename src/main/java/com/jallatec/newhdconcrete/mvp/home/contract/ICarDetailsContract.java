/*
 * Declares the request contract for one car's details: the model takes the view's parameter string
 * and a listener that receives either a CarInfoEntity or an error message.
 */
package com.jallatec.newhdconcrete.mvp.home.contract;

import com.jallatec.newhdconcrete.entity.CarInfoEntity;

public interface ICarDetailsContract {

    public interface IModel {
        public void getMessage(String par, IListener listener);
    }

    public interface IView {
        public String getPar();

        public void success(CarInfoEntity carInfo);

        public void showErrInfo(String errInfo);

    }

    public interface IPresenter {
        public void getMessage();
    }

    public interface IListener {
        public void onSuccess(CarInfoEntity carInfo);

        public void onFailure(String errInfo);
    }

}
