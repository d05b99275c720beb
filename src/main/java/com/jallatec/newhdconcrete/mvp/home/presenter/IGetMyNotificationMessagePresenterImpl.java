/*
 * Asks the personal-notification model for a list of messages and forwards the resulting list, or
 * an error message, to the view. Unlike the sibling presenters, the view is only a receiver here.
 */
package com.jallatec.newhdconcrete.mvp.home.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.NotificationMessageEntity;
import com.jallatec.newhdconcrete.mvp.home.contract.IGetMyNotificationMessageContract;
import com.jallatec.newhdconcrete.mvp.home.model.IGetMyNotificationMessageModelImpl;

import java.util.List;

public class IGetMyNotificationMessagePresenterImpl implements IGetMyNotificationMessageContract.IPresenter, IGetMyNotificationMessageContract.IListener {

    private IGetMyNotificationMessageContract.IView iView;
    private IGetMyNotificationMessageModelImpl iGetMyNotificationMessageModel;

    public IGetMyNotificationMessagePresenterImpl(Context context, IGetMyNotificationMessageContract.IView iView) {

        this.iView = iView;
        iGetMyNotificationMessageModel = new IGetMyNotificationMessageModelImpl(context);
    }

    @Override
    public void getMessage() {
        // The model is called with just the listener, so no request parameter comes from the view.
        // Every call therefore makes the same request.
        iGetMyNotificationMessageModel.getMessage(this);
    }


    @Override
    public void onSuccess(List<NotificationMessageEntity> listEntity) {

        // The whole list is handed to the view as received, with no filtering or copying here.
        iView.success(listEntity);
    }

    @Override
    public void onFailure(String errMessage) {

        iView.showErrInfo(errMessage);
    }
}
