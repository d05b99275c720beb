/*
 * Contract for fetching latest-version info; IVersionModelImpl fills the three strings with the
 * forced-update flag, add time and update message, in that order.
 */
package com.jallatec.newhdconcrete.mvp.version.contract;

public interface IVersionContract {
    interface IModel {
        void getMessage(String par, IListener listener);
    }

    interface IView {
        void success(String headInfo, String status, String color);
        void showErrInfo(String err);
        String getPar();
    }

    interface IListener {
        void onSuccess(String headInfo, String status, String color);
        void onFailure(String err);
    }

    interface IPresenter {
        void getMessage();
    }

}
