/*
 * Presenter for a task's line list. getMessage sends the view's getPar string to a model made from
 * the Context and registers itself as the listener. onSuccess passes the line list straight to the
 * view, and onFailure passes the error text to the view.
 */
package com.jallatec.newhdconcrete.mvp.statistics.task.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.TaskLineEntity;
import com.jallatec.newhdconcrete.mvp.statistics.task.contract.ITaskLineListContract;
import com.jallatec.newhdconcrete.mvp.statistics.task.model.ITaskLineListModelImpl;

import java.util.List;

public class ITaskLineListPresenterImpl implements ITaskLineListContract.IPresenter, ITaskLineListContract.IListener {
    private ITaskLineListContract.IView iView;
    private ITaskLineListModelImpl iTaskLineListModel;

    public ITaskLineListPresenterImpl(Context context, ITaskLineListContract.IView iView) {
        this.iView = iView;
        iTaskLineListModel = new ITaskLineListModelImpl(context);
    }

    @Override
    public void getMessage() {
        iTaskLineListModel.getMessage(iView.getPar(),this);
    }

    @Override
    public void onSuccess(List<TaskLineEntity> linelist) {
        iView.success(linelist);
    }

    @Override
    public void onFailure(String errMsg) {
        iView.showErrInfo(errMsg);
    }
}
