/*
 * Declares the contract for the car-count request, where the presenter takes the request string
 * from the view through getPar and hands it, together with an IListener, to the model. The model's
 * onSuccess or onFailure results end up in the view's success or showErrInfo.
 */
package com.jallatec.newhdconcrete.mvp.home.page.contract;

import com.jallatec.newhdconcrete.entity.CarCountEntity;

public interface ICarCountContract {
    interface IModel {
        /**
         * 获取数据
         *
         * @param par
         */
        void getMessage(String par, IListener iListener);
    }

    interface IView {
        /**
         * 获取参数
         *
         * @return
         */
        String getPar();

        /**
         * 请求成功
         */
        void success(CarCountEntity carCountEntity);

        /**
         * 错误信息
         *
         * @param errorInfo
         */
        void showErrInfo(String errorInfo);
    }

    interface IPresenter {
        /**
         * 获取数据
         */
        void getMessage();
    }

    /**
     * The presenter implements this listener itself, so the model reports back to the same object
     * that started the request and never talks to the view directly.
     */
    interface IListener {
        /**
         * 请求成功
         *
         */
        void onSuccess(CarCountEntity carCountEntity);

        /**
         * 错误信息
         *
         * @param errMessage
         */
        void onFailure(String errMessage);
    }
}
