/*
 * Presenter for one schedule's details. It asks the model for data using the view's parameter and
 * registers itself as the listener. It then relays the single parsed entity or the error text to
 * the view. Unlike the list presenters, its success callback carries one object rather than a
 * list.
 */
package com.jallatec.newhdconcrete.mvp.home.dispatch.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.ScheduleDetailsEntity;
import com.jallatec.newhdconcrete.mvp.home.dispatch.contract.IScheduleDetailsContract;
import com.jallatec.newhdconcrete.mvp.home.dispatch.model.IScheduleDetailsModelImpl;

public class IScheduleDetailsPresenterImpl implements IScheduleDetailsContract.IPresenter, IScheduleDetailsContract.IListener {
    private IScheduleDetailsContract.IView iView;
    private IScheduleDetailsModelImpl iScheduleDetailsModel;

    public IScheduleDetailsPresenterImpl(Context mContext, IScheduleDetailsContract.IView iView) {
        this.iView = iView;
        iScheduleDetailsModel = new IScheduleDetailsModelImpl(mContext);
    }

    @Override
    public void getMessage() {
        // Each call issues a new model request, so calling again re-fetches rather than reusing an
        // earlier result.
        iScheduleDetailsModel.getMessage(iView.getPar(),this);
    }

    @Override
    public void onSuccess(ScheduleDetailsEntity entity) {
        // The entity is passed on as received; no null check happens here.
        iView.success(entity);
    }

    @Override
    public void onFailure(String errmsg) {
        iView.showErrInfo(errmsg);
    }
}
