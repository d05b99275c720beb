/*
 * Presenter for the task detail list. getMessage reads the request string from the view's getPar
 * and passes it to a model built from the given Context, with this object as the listener. The
 * model answers through onSuccess, which hands the list and the three ID strings to the view
 * unchanged, or through onFailure, which hands its message to the view.
 */
package com.jallatec.newhdconcrete.mvp.statistics.task.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.TaskDetailListEntity;
import com.jallatec.newhdconcrete.mvp.statistics.task.contract.ITaskDetailListContract;
import com.jallatec.newhdconcrete.mvp.statistics.task.model.ITaskDetailListModelImpl;

import java.util.List;

public class ITaskDetailListPresenterImpl implements ITaskDetailListContract.IPresenter, ITaskDetailListContract.IListener {
    private ITaskDetailListContract.IView iView;
    private ITaskDetailListModelImpl iTaskDetailListModel;

    public ITaskDetailListPresenterImpl(Context context, ITaskDetailListContract.IView iView) {
        this.iView = iView;
        iTaskDetailListModel = new ITaskDetailListModelImpl(context);
    }

    @Override
    public void getMessage() {
        iTaskDetailListModel.getMessage(iView.getPar(),this);
    }

    @Override
    public void onSuccess(List<TaskDetailListEntity> taskDetailList, String carId, String certId, String selfId) {
        iView.success(taskDetailList,carId,certId,selfId);
    }

    @Override
    public void onFailure(String errMsg) {
        iView.showErrInfo(errMsg);
    }
}
