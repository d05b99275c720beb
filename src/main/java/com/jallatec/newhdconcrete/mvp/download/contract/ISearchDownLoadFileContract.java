/*
 * Declares a one-request exchange started by the presenter's getMessage. The model takes a request
 * string and a listener. The listener's list of SearchVideoInfo or error text matches the view's
 * success or showErrInfo.
 */
package com.jallatec.newhdconcrete.mvp.download.contract;

import com.jallatec.newhdconcrete.entity.SearchVideoInfo;

import java.util.List;

public interface ISearchDownLoadFileContract {
    interface IModel {
        void getMessage(String requestJson, IListener listener);
    }

    interface IListener {
        void onSuccess(List<SearchVideoInfo> data);// 返回成功

        void onFailure(String errMsg);// 返回失败
    }

    interface IView {
        void success(List<SearchVideoInfo> data);// 返回成功

        String getPar();// 传参

        void showErrInfo(String errMsg);// 返回失败
    }

    interface IPresenter {
        void getMessage();// 获取信息
    }
}
