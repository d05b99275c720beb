/*
 * Declares the roles for sending a message. The view supplies a request string, and the model
 * posts it and reports a result or an error through IListener.
 */
package com.jallatec.newhdconcrete.mvp.statistics.message.contract;

public interface IMessageDistributionContract {
    //四层
    interface IPresenter {
        void distribution();
    }

    interface IModel {
        void getMessage(String par, IMessageDistributionContract.IListener listener);
    }

    //回调数据
    interface IListener {
        void onSuccess(String message);

        void onFailure(String msg);
    }

    interface IView {
        String getPar();

        void success(String message);

        void showErrInfo(String msg);
    }
}
