/*
 * Declares the roles of a three-request exchange: search, resultsQuery and downloadSend. The view
 * supplies one JSON request string per request, and the presenter's parameterless methods start
 * the requests. The model sends each request with its string and a listener. The listener gets a
 * success or a failure callback per request, and each failure carries an isCodeError flag that the
 * view's failure methods do not take.
 */
package com.jallatec.newhdconcrete.mvp.download.contract;

import com.jallatec.newhdconcrete.entity.SeachedVideoResults;

import java.util.List;

public interface IDownloadContract {
    interface IModel {
        // 监听方法
        void search(String requestJson, IListener listener);// 搜索视频

        void resultsQuery(String requestJson, IListener listener);// 查询搜索视频结果

        void downloadSend(String requestJson, IListener listener);// 下载视频
    }

    interface IView {
        void queryResultsSuccess(List<SeachedVideoResults> data, int total);// 查询结果返回成功

        void queryResultsFailure(String errMsg);// 查询结果返回失败

        String getSearchReqPar();// 搜索视频传参

        String getQueryResultsReqPar();// 查询结果传参

        String getDownloadReqPar();// 请求下载传参

        void downloadSendSuccess(String uploadNo);// 下载结果返回成功

        void downloadSendFailure(String errMsg);// 下载结果返回失败

        void searchSuccess(String batchNo);// 搜索视频结果返回成功

        void searchFailure(String errMsg);// 搜索视频结果返回失败
    }

    interface IPresenter {
        void search();// 搜索视频

        void resultsQuery();// 查询搜索视频结果

        void downloadSend();// 发送下载
    }

    interface IListener {
        void onResultsQuerySuccess(List<SeachedVideoResults> data, int total);// 查询结果返回成功

        /**
         * In DownloadModelImpl, isCodeError is true only when the server's erroCode is -1.
         */
        void onResultsQueryFailure(String errMsg, boolean isCodeError);// 查询结果返回失败

        void onDownloadSendSuccess(String uploadNo);// 下载结果返回成功

        void onDownloadSendFailure(String errMsg, boolean isCodeError);// 下载结果返回失败

        void onSearchSuccess(String batchNo);// 搜索视频结果返回成功

        void onSearchFailure(String errMsg, boolean isCodeError);// 搜索视频结果返回失败

    }
}
