/*
 * Connects a page-statistics view with its model. getMessage fetches the view's parameter and
 * starts the request, passing this presenter as the listener. Entities and error messages returned
 * later by the model are relayed to the view without change.
 */
package com.jallatec.newhdconcrete.mvp.home.page.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.PageStatisticsEntity;
import com.jallatec.newhdconcrete.mvp.home.page.contract.IPageStatisticsContract;
import com.jallatec.newhdconcrete.mvp.home.page.model.IPageStatisticsModelImpl;

public class IPageStatisticsPresenterImpl implements IPageStatisticsContract.IPresenter, IPageStatisticsContract.IListener {

    private IPageStatisticsContract.IView iView;
    private IPageStatisticsModelImpl iPageStatisticsModel;

    public IPageStatisticsPresenterImpl(Context context, IPageStatisticsContract.IView iView) {

        this.iView = iView;
        // Each presenter builds its own model from the context it is given.
        iPageStatisticsModel = new IPageStatisticsModelImpl(context);
    }

    @Override
    public void getMessage() {
        // The parameter is read from the view on every call, so changes made since the last
        // request are picked up.
        iPageStatisticsModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(PageStatisticsEntity pageStatisticsEntity) {

        iView.success(pageStatisticsEntity);
    }

    @Override
    public void onFailure(String errMessage) {

        iView.showErrInfo(errMessage);
    }
}
