/*
 * Contract for loading four integer production settings: the model fetches them and reports
 * through IListener, and the view receives the same four values through success, or an error
 * message through showErrInfo.
 */
package com.jallatec.newhdconcrete.mvp.setting.contract;

public interface IGetSettingProductionContract {
    interface IPresenter {
        void getMessage();
    }

    interface IModel {
        void getMessage(IListener listener);
    }

    interface IView {
        void success(int arrivedBackStationOperate, int startTransportationOperate, int arrivedUnloadOperate, int returnOperate);

        void showErrInfo(String errMsg);
    }

    interface IListener {
        void onSuccess(int arrivedBackStationOperate, int startTransportationOperate, int arrivedUnloadOperate, int returnOperate);

        void onFailure(String errMsg);
    }
}
