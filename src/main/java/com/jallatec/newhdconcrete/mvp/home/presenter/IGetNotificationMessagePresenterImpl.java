/*
 * Sends the view's parameter to the notification-message model with this presenter as the
 * listener. The single NotificationMessageEntity or error text returned later is forwarded
 * directly to the view.
 */
package com.jallatec.newhdconcrete.mvp.home.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.NotificationMessageEntity;
import com.jallatec.newhdconcrete.mvp.home.contract.IGetNotificationMessageContract;
import com.jallatec.newhdconcrete.mvp.home.model.IGetNotificationMessageModelImpl;

public class IGetNotificationMessagePresenterImpl implements IGetNotificationMessageContract.IPresenter, IGetNotificationMessageContract.IListener {

    private IGetNotificationMessageContract.IView iView;
    private IGetNotificationMessageModelImpl iGetNotificationMessageModel;

    public IGetNotificationMessagePresenterImpl(Context context, IGetNotificationMessageContract.IView iView) {

        this.iView = iView;
        iGetNotificationMessageModel = new IGetNotificationMessageModelImpl(context);
    }

    @Override
    public void getMessage() {
        // The parameter is read from the view on each call. Results come back asynchronously
        // through onSuccess or onFailure below.
        iGetNotificationMessageModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(NotificationMessageEntity notificationMessageEntity) {

        iView.success(notificationMessageEntity);
    }

    @Override
    public void onFailure(String errMessage) {

        iView.showErrInfo(errMessage);
    }
}
