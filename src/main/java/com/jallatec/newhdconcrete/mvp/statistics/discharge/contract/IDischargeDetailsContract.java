/*
 * Defines the MVP roles for discharge detail statistics. The presenter asks the view for a request
 * string and hands it to the model. The listener then relays either a list of
 * DischargeDetailsEntity or an error message back.
 */
package com.jallatec.newhdconcrete.mvp.statistics.discharge.contract;

import com.jallatec.newhdconcrete.entity.DischargeDetailsEntity;

import java.util.List;

public interface IDischargeDetailsContract {
    interface IView {
        String getPar();
        void success(List<DischargeDetailsEntity> results);
        void showErrInfo(String info);
    }

    interface IPresenter{
        void getMessage();
    }

    interface IModel{
        void getMessage(String par, IListener iListener);
    }

    interface IListener{
        void onSuccess(List<DischargeDetailsEntity> results);
        void onFailure(String msg);
    }
}
