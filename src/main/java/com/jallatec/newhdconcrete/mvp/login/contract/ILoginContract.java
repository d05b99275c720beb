/*
 * Defines the roles for credential login: the presenter reads the account and password from the
 * view, and the model reports back through the listener, whose text the view shows.
 */
package com.jallatec.newhdconcrete.mvp.login.contract;

public interface ILoginContract {

    interface IView {
        String getUserId_2();

        String getUserPwd();


        void showErrInfo(String info);

        void success(String info);
    }

    interface IPresenter {
        void getMessage();
    }

    interface IModel {
        void getMessage(String par, IListener listener);
    }

    interface IListener {
        void onSuccess(String info);

        void onFailure(String info);
    }
}
