/*
 * Drives the production list screen. It reads the request parameter from the view and passes it to
 * a model built from the given Context, with itself as the callback. It then forwards the
 * resulting entity list or error message to the view unchanged.
 */
package com.jallatec.newhdconcrete.mvp.home.dispatch.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.ProductionListEntity;
import com.jallatec.newhdconcrete.mvp.home.dispatch.contract.IProductionListContract;
import com.jallatec.newhdconcrete.mvp.home.dispatch.model.IProductionListModelImpl;

import java.util.List;

public class IProductionListPresenterImpl implements IProductionListContract.IPresenter, IProductionListContract.IListener {
    private IProductionListContract.IView iView;
    private IProductionListModelImpl iProductionListModel;

    public IProductionListPresenterImpl(Context mContext, IProductionListContract.IView iView) {
        this.iView = iView;
        iProductionListModel = new IProductionListModelImpl(mContext);
    }

    @Override
    public void getMessage() {
        // This presenter is both caller and listener, so the model's reply comes back into
        // onSuccess or onFailure below.
        iProductionListModel.getMessage(iView.getPar(),this);
    }

    @Override
    public void onSuccess(List<ProductionListEntity> list) {
        iView.success(list);
    }

    @Override
    public void onFailure(String Errmsg) {
        // The error text is shown as given, whether it came from the server or from the model's
        // own handling.
        iView.showErrInfo(Errmsg);
    }
}
