/*
 * Declares the contract for fetching a single notification: the model takes the view's parameter
 * string, and its listener returns one NotificationMessageEntity or an error string.
 */
package com.jallatec.newhdconcrete.mvp.home.contract;

import com.jallatec.newhdconcrete.entity.NotificationMessageEntity;

public interface IGetNotificationMessageContract {

    public interface IModel {
        public void getMessage(String par, IListener listener);
    }

    public interface IView {
        public String getPar();

        public void success(NotificationMessageEntity notificationMessage);

        public void showErrInfo(String errInfo);

    }

    public interface IPresenter {
        public void getMessage();
    }

    public interface IListener {
        public void onSuccess(NotificationMessageEntity notificationMessage);

        public void onFailure(String errInfo);
    }

}
