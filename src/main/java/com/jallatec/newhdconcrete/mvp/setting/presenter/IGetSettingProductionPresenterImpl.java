/*
 * Forwards a request for production settings from a view to its model and relays the reply.
 * getMessage passes the presenter itself to the model as the listener. The model then answers
 * through onSuccess with four integers or through onFailure with a message, and each is handed
 * unchanged to the view.
 */
package com.jallatec.newhdconcrete.mvp.setting.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.mvp.setting.contract.IGetSettingProductionContract;
import com.jallatec.newhdconcrete.mvp.setting.model.IGetSettingProductionModelImpl;

public class IGetSettingProductionPresenterImpl implements IGetSettingProductionContract.IPresenter, IGetSettingProductionContract.IListener {
    private IGetSettingProductionModelImpl iGetSettingProductionModel;
    private IGetSettingProductionContract.IView iView;

    public IGetSettingProductionPresenterImpl(Context context, IGetSettingProductionContract.IView iView) {
        this.iView = iView;
        iGetSettingProductionModel = new IGetSettingProductionModelImpl(context);
    }

    @Override
    public void getMessage() {
        iGetSettingProductionModel.getMessage(this);
    }

    @Override
    public void onSuccess(int obj1,int obj2,int obj3,int obj4) {
        iView.success(obj1,obj2,obj3,obj4);
    }

    @Override
    public void onFailure(String msg) {
        iView.showErrInfo(msg);
    }
}
