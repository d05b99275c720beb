/*
 * Presenter for three request flows (search, results query and download send) sitting between an
 * IView and a DownloadModelImpl it builds from the given Context. Each trigger method pulls a
 * request string from the view. If that string is null or empty, it reports a failure straight to
 * the view; otherwise it passes the string to the model with this object as the listener. The
 * model's success and failure callbacks then land in the on* methods, which forward each result to
 * the matching view method.
 */
package com.jallatec.newhdconcrete.mvp.download.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.jallatec.newhdconcrete.entity.SeachedVideoResults;
import com.jallatec.newhdconcrete.mvp.download.contract.IDownloadContract;
import com.jallatec.newhdconcrete.mvp.download.model.DownloadModelImpl;

import java.util.List;

public class DownloadPresenterImpl implements IDownloadContract.IPresenter,
        IDownloadContract.IListener {
    private IDownloadContract.IView iView;
    private DownloadModelImpl downloadModel;

    public DownloadPresenterImpl(Context mContext,
                                 IDownloadContract.IView iView) {

        this.iView = iView;
        this.downloadModel = new DownloadModelImpl(mContext);
    }

    /**
     * 获取请求参数
     */
    @Override
    public void search() {
        String reqPar = iView.getSearchReqPar();
        // TextUtils.isEmpty treats null and "" alike, so either one ends the request here without
        // reaching the model.
        if (!TextUtils.isEmpty(reqPar)) {
            downloadModel.search(reqPar, this);
        } else {
            iView.searchFailure("请求参数异常");
        }
    }

    @Override
    public void resultsQuery() {
        String reqPar = iView.getQueryResultsReqPar();
        if (!TextUtils.isEmpty(reqPar)) {
            downloadModel.resultsQuery(reqPar, this);
        } else {
            iView.queryResultsFailure("请求参数异常");
        }
    }

    @Override
    public void downloadSend() {
        String reqPar = iView.getDownloadReqPar();
        if (!TextUtils.isEmpty(reqPar)) {
            downloadModel.downloadSend(reqPar, this);
        } else {
            iView.downloadSendFailure("请求参数异常");
        }
    }

    @Override
    public void onSearchSuccess(String batchNo) {
        iView.searchSuccess(batchNo);
    }

    @Override
    public void onSearchFailure(String msg, boolean isErrMsg) {
        iView.searchFailure(msg);
    }

    @Override
    public void onResultsQuerySuccess(List<SeachedVideoResults> mSeachedResults,
                                      int total) {
        iView.queryResultsSuccess(mSeachedResults, total);
    }

    @Override
    public void onResultsQueryFailure(String msg, boolean isErrMsg) {
        iView.queryResultsFailure(msg);
    }

    @Override
    public void onDownloadSendSuccess(String uploadNo) {
        iView.downloadSendSuccess(uploadNo);
    }

    @Override
    public void onDownloadSendFailure(String msg, boolean isErrMsg) {
        iView.downloadSendFailure(msg);
    }
}
