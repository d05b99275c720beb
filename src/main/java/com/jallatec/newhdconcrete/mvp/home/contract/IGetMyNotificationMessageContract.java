/*
 * Declares the contract for fetching the user's notification list: the model needs no parameter,
 * and its listener returns either a list of NotificationMessageEntity or an error string.
 */
package com.jallatec.newhdconcrete.mvp.home.contract;

import com.jallatec.newhdconcrete.entity.NotificationMessageEntity;

import java.util.List;

public interface IGetMyNotificationMessageContract {

    public interface IModel {
        public void getMessage(IListener listener);
    }

    public interface IView {
        public void success(List<NotificationMessageEntity> notificationMessageList);

        public void showErrInfo(String errInfo);

    }

    public interface IPresenter {
        public void getMessage();
    }

    public interface IListener {
        public void onSuccess(List<NotificationMessageEntity> notificationMessageList);

        public void onFailure(String errInfo);
    }

}
