/*
 * Connects the discharge-details view to its model. getMessage reads the request string from the
 * view at call time and passes it to the model, with this object acting as the listener. Both
 * listener callbacks forward to the view unchanged. Each presenter creates its own model from the
 * given context.
 */
package com.jallatec.newhdconcrete.mvp.statistics.discharge.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.DischargeDetailsEntity;
import com.jallatec.newhdconcrete.mvp.statistics.discharge.contract.IDischargeDetailsContract;
import com.jallatec.newhdconcrete.mvp.statistics.discharge.model.IDischargeDetailsModelImpl;

import java.util.List;

public class IDischargeDetailsPresenterImpl implements IDischargeDetailsContract.IPresenter, IDischargeDetailsContract.IListener {
    private IDischargeDetailsContract.IView iView;
    private IDischargeDetailsModelImpl iDischargeDetailsModel;

    public IDischargeDetailsPresenterImpl(Context mContext,IDischargeDetailsContract.IView iView) {
        this.iView = iView;
        iDischargeDetailsModel = new IDischargeDetailsModelImpl(mContext);
    }

    @Override
    public void getMessage() {
        iDischargeDetailsModel.getMessage(iView.getPar(),this);
    }

    @Override
    public void onSuccess(List<DischargeDetailsEntity> results) {
        iView.success(results);
    }

    @Override
    public void onFailure(String msg) {
        iView.showErrInfo(msg);
    }
}
