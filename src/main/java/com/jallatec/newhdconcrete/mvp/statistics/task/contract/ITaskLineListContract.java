/*
 * Declares the shapes for fetching the task line list: IModel.getMessage sends a request string
 * and reports either a list or an error text through IListener, which mirrors IView.
 */
package com.jallatec.newhdconcrete.mvp.statistics.task.contract;

import com.jallatec.newhdconcrete.entity.TaskLineEntity;

import java.util.List;

public interface ITaskLineListContract {

    interface IView{

        String getPar();
        void success(List<TaskLineEntity> list);
        void showErrInfo(String str);
    }

    interface IModel{
        void getMessage(String par, IListener iListener);
    }

    interface IPresenter{
        void getMessage();
    }

    interface IListener{

        void onSuccess(List<TaskLineEntity> list);
        void onFailure(String str);
    }
}
