/*
 * Groups model, view, presenter and listener interfaces; the model reports a URL fetch's string
 * result or error text through IListener callbacks.
 */
package com.jallatec.newhdconcrete.mvp;

public interface IContract {
    interface IModel{
        void getMessage(String url,IListener listener);
    }

    interface IView{
        void success(String result);
        void showErrInfo(String errInfo);
        String getPar();
    }

    interface IPresenter{
        void getMessage();
    }

    interface IListener{
        void onSuccess(String result);
        void onFailure(String e);
    }
}
