/*
 * Declares a request contract whose model takes only the view's parameter string and has no
 * listener, so nothing is reported back.
 */
package com.jallatec.newhdconcrete.mvp.home.contract;

public interface IReadMessageContract {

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
