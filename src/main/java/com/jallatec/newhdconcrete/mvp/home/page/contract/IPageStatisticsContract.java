/*
 * Declares the contract for the page-statistics request, where the presenter takes the request
 * string from the view through getPar and passes it, with an IListener, to the model. The model's
 * onSuccess or onFailure outcome reaches the view as success or showErrInfo.
 */
package com.jallatec.newhdconcrete.mvp.home.page.contract;

import com.jallatec.newhdconcrete.entity.PageStatisticsEntity;

public interface IPageStatisticsContract {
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
        void success(PageStatisticsEntity pageStatisticsEntity);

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
     * The presenter implements this listener itself, so results from the model return to the
     * object that issued the call and the model stays unaware of the view.
     */
    interface IListener {
        /**
         * 请求成功
         *
         */
        void onSuccess(PageStatisticsEntity pageStatisticsEntity);

        /**
         * 错误信息
         *
         * @param errMessage
         */
        void onFailure(String errMessage);
    }
}
