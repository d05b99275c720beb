/*
 * Declares the view, presenter, model and listener roles for loading one ScheduleDetailsEntity
 * rather than a list. IModel.getMessage takes the string from IView.getPar and answers through
 * IListener, whose callbacks mirror IView.success and IView.showErrInfo.
 */
package com.jallatec.newhdconcrete.mvp.home.dispatch.contract;

import com.jallatec.newhdconcrete.entity.ScheduleDetailsEntity;

public interface IScheduleDetailsContract {

    // p层接口
    interface IPresenter {
        void getMessage();
    }

    // v层接口
    interface IView {
        String getPar();

        void showErrInfo(String mes);

        void success(ScheduleDetailsEntity dData);
    }

    // m层接口
    interface IModel {
        void getMessage(String par, IListener listener);
    }

    interface IListener {
        void onSuccess(ScheduleDetailsEntity dData);

        void onFailure(String mes);
    }
}
