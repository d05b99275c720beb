/*
 * Connects a view to the site transport model. getMessage reads the request body from the view at
 * call time and passes this presenter to the model as its listener. The success list or error
 * message then goes back to the view unchanged.
 */
package com.jallatec.newhdconcrete.mvp.statistics.site.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.SiteTransportEntity;
import com.jallatec.newhdconcrete.mvp.statistics.site.contract.ISiteTransportListContract;
import com.jallatec.newhdconcrete.mvp.statistics.site.model.ISiteTransportListModelImpl;

import java.util.List;

public class ISiteTransportListPresenterImpl implements ISiteTransportListContract.IPresenter, ISiteTransportListContract.IListener {
    private ISiteTransportListContract.IView iView;
    private ISiteTransportListModelImpl iSiteTransportListModel;

    public ISiteTransportListPresenterImpl(Context context, ISiteTransportListContract.IView view) {
        iView = view;
        iSiteTransportListModel = new ISiteTransportListModelImpl(context);
    }

    @Override
    public void getMessage() {
        // The body is fetched fresh on each call, so changes to the view's filters apply to the
        // next request.
        iSiteTransportListModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(List<SiteTransportEntity> data) {
        iView.success(data);
    }

    @Override
    public void onFailure(String message) {
        iView.showErrInfo(message);
    }
}
