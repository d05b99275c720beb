/*
 * Declares the view, presenter, model and listener roles for loading a list of QueueUpInfo.
 * IModel.getMessage takes the string from IView.getPar and answers through IListener, whose two
 * callbacks mirror IView.success and IView.showErrInfo.
 */
package com.jallatec.newhdconcrete.mvp.home.dispatch.contract;

import com.jallatec.newhdconcrete.entity.QueueUpInfo;

import java.util.List;

public interface IQueueUpListContract {

    // p层接口
    interface IPresenter {
        void getMessage();
    }

    // v层接口
    interface IView {
        String getPar();

        void showErrInfo(String mes);

        void success(List<QueueUpInfo> dData);
    }

    // m层接口
    interface IModel {
        void getMessage(String par, IListener listener);
    }

    interface IListener {
        void onSuccess(List<QueueUpInfo> dData);

        void onFailure(String mes);
    }
}
