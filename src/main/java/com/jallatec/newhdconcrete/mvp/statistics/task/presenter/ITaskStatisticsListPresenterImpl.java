/*
 * Presenter for the task statistics list. getMessage passes the view's getPar string to a model
 * built from the Context, with this object as listener. onSuccess relays the list and four summary
 * strings to the view, and onFailure relays the error message.
 */
package com.jallatec.newhdconcrete.mvp.statistics.task.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.TaskStatisticsEntity;
import com.jallatec.newhdconcrete.mvp.statistics.task.contract.ITaskStatisticsListContract;
import com.jallatec.newhdconcrete.mvp.statistics.task.model.ITaskStatisticsListModelImpl;

import java.util.List;

public class ITaskStatisticsListPresenterImpl implements ITaskStatisticsListContract.IPresenter, ITaskStatisticsListContract.IListener {
    private ITaskStatisticsListContract.IView iView;
    private ITaskStatisticsListModelImpl iTaskStatisticsListModel;

    public ITaskStatisticsListPresenterImpl(Context context, ITaskStatisticsListContract.IView iView) {
        this.iView = iView;
        iTaskStatisticsListModel = new ITaskStatisticsListModelImpl(context);
    }

    @Override
    public void getMessage() {
        iTaskStatisticsListModel.getMessage(iView.getPar(),this);
    }

    /**
     * The four summary strings are positional, so complete, plansqure, providesqure and taskcount
     * must match the order the view's success expects.
     */
    @Override
    public void onSuccess(List<TaskStatisticsEntity> list, String complete, String plansqure, String providesqure, String taskcount) {
        iView.success(list,complete,plansqure,providesqure,taskcount);
    }

    @Override
    public void onFailure(String errMsg) {
        iView.showErrInfo(errMsg);
    }
}
