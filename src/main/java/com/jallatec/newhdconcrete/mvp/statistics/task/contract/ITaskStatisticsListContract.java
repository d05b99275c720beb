/*
 * Declares the shapes for the task statistics list: IModel.getMessage sends a request string and
 * answers through IListener, whose onSuccess passes the list and four texts in the same order as
 * IView.success, with complete first.
 */
package com.jallatec.newhdconcrete.mvp.statistics.task.contract;

import com.jallatec.newhdconcrete.entity.TaskStatisticsEntity;

import java.util.List;

public interface ITaskStatisticsListContract {

    interface IView{

        String getPar();
        void success(List<TaskStatisticsEntity> list, String complete, String plansqure, String providesqure, String taskcount);
        void showErrInfo(String str);
    }

    interface IModel{
        void getMessage(String par, IListener iListener);
    }

    interface IPresenter{
        void getMessage();
    }

    interface IListener{

        void onSuccess(List<TaskStatisticsEntity> list, String complete, String plansqure, String providesqure, String taskcount);
        void onFailure(String str);
    }
}
