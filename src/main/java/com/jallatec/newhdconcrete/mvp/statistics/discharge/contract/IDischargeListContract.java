/*
 * Same role set as the detail contract, but for the discharge list: getPar supplies the request
 * string, and results come back as DischargeListEntity objects or as an error text.
 */
package com.jallatec.newhdconcrete.mvp.statistics.discharge.contract;

import com.jallatec.newhdconcrete.entity.DischargeListEntity;

import java.util.List;

public interface IDischargeListContract {
    interface IView {
        String getPar();
        void success(List<DischargeListEntity> results);
        void showErrInfo(String info);
    }

    interface IPresenter{
        void getMessage();
    }

    interface IModel{
        void getMessage(String par,IListener iListener);
    }

    interface IListener{
        void onSuccess(List<DischargeListEntity> results);
        void onFailure(String msg);
    }
}
