/*
 * Presenter for the schedule list. It forwards the view's parameter to a model it built from the
 * Context, with itself as listener. It then passes the returned entity list or the failure message
 * back to the view.
 */
package com.jallatec.newhdconcrete.mvp.home.dispatch.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.ScheduleListEntity;
import com.jallatec.newhdconcrete.mvp.home.dispatch.contract.IScheduleListContract;
import com.jallatec.newhdconcrete.mvp.home.dispatch.model.IScheduleListModelImpl;

import java.util.List;

public class IScheduleListPresenterImpl implements IScheduleListContract.IPresenter, IScheduleListContract.IListener {
    private IScheduleListContract.IView iView;
    private IScheduleListModelImpl iScheduleListModel;

    public IScheduleListPresenterImpl(Context mContext, IScheduleListContract.IView iView) {
        this.iView = iView;
        iScheduleListModel = new IScheduleListModelImpl(mContext);
    }

    @Override
    public void getMessage() {
        // The request starts from here, and its outcome returns only through onSuccess or
        // onFailure below.
        iScheduleListModel.getMessage(iView.getPar(),this);
    }

    @Override
    public void onSuccess(List<ScheduleListEntity> list) {
        // The view gets the model's list unchanged, including an empty one.
        iView.success(list);
    }

    @Override
    public void onFailure(String errmsg) {
        iView.showErrInfo(errmsg);
    }
}
