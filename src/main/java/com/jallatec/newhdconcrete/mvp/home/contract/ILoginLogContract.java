/*
 * Declares a request contract whose model takes only the view's parameter string, with no
 * listener, so no result reaches the view.
 */
package com.jallatec.newhdconcrete.mvp.home.contract;

public interface ILoginLogContract {

    public interface IModel {
        public void getMessage(String par);
    }

    public interface IView {
        public String getPar();

    }

    public interface IPresenter {
        public void getMessage();
    }

}
