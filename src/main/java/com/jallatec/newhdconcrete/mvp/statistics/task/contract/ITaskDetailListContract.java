/*
 * Declares the request and response shapes for the task detail list. IModel.getMessage takes a
 * request string and answers through IListener, whose onSuccess carries the list plus plan,
 * provided and count texts, as IView.success does.
 */
package com.jallatec.newhdconcrete.mvp.statistics.task.contract;

import com.jallatec.newhdconcrete.entity.TaskDetailListEntity;

import java.util.List;

public interface ITaskDetailListContract {

    interface IView{

        String getPar();
        void success(List<TaskDetailListEntity> list, String plansqure, String providesqure, String taskcount);
        void showErrInfo(String str);
    }

    interface IModel{
        void getMessage(String par, IListener iListener);
    }

    interface IPresenter{
        void getMessage();
    }

    interface IListener{

        void onSuccess(List<TaskDetailListEntity> list, String plansqure, String providesqure, String taskcount);
        void onFailure(String str);
    }
}
