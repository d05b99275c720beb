/*
 * Defines the roles for logout: the presenter starts the request, the model answers through the
 * listener, and the view shows the success or error text.
 */
package com.jallatec.newhdconcrete.mvp.login.contract;

public interface ILoginOutContract {
    interface IView {
        void showErrInfo(String info);

        void success(String info);
    }

    interface IPresenter {
        void getMessage();
    }

    interface IModel {
        void getMessage(IListener listener);
    }

    interface IListener {
        void onSuccess(String info);

        void onFailure(String info);
    }
}
