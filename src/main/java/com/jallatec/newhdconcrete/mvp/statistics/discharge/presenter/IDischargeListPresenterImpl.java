/*
 * Links the discharge-list view and model. A getMessage call fetches the current par from the view
 * and starts the model request, with this presenter as the callback. Success lists and error texts
 * then go straight back to the view. The model is built here, one per presenter.
 */
package com.jallatec.newhdconcrete.mvp.statistics.discharge.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.DischargeListEntity;
import com.jallatec.newhdconcrete.mvp.statistics.discharge.contract.IDischargeListContract;
import com.jallatec.newhdconcrete.mvp.statistics.discharge.model.IDischargeListModelImpl;

import java.util.List;

public class IDischargeListPresenterImpl implements IDischargeListContract.IPresenter, IDischargeListContract.IListener{
    private IDischargeListContract.IView iView;
    private IDischargeListModelImpl iDischargeListModel;

    public IDischargeListPresenterImpl(Context mContext,IDischargeListContract.IView iView) {
        this.iView = iView;
        iDischargeListModel = new IDischargeListModelImpl(mContext);
    }

    @Override
    public void getMessage() {
        iDischargeListModel.getMessage(iView.getPar(),this);
    }

    @Override
    public void onSuccess(List<DischargeListEntity> results) {
        iView.success(results);
    }

    @Override
    public void onFailure(String msg) {
        iView.showErrInfo(msg);
    }
}
