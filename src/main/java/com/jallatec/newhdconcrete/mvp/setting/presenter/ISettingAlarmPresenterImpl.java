/*
 * Submits alarm settings the same way. The view's current parameters from getPar go to the model
 * along with this presenter as the listener. The model's reply string is forwarded to the view's
 * success or showErrInfo.
 */
package com.jallatec.newhdconcrete.mvp.setting.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.mvp.IContract;
import com.jallatec.newhdconcrete.mvp.setting.model.ISettingAlarmModelImpl;

public class
ISettingAlarmPresenterImpl implements IContract.IPresenter, IContract.IListener {
    private ISettingAlarmModelImpl iSettingAlarmModel;
    private IContract.IView iView;

    public ISettingAlarmPresenterImpl(Context context, IContract.IView iView) {
        this.iView = iView;
        iSettingAlarmModel = new ISettingAlarmModelImpl(context);
    }

    @Override
    public void getMessage() {
        iSettingAlarmModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(String msg) {
        iView.success(msg);
    }

    @Override
    public void onFailure(String msg) {
        iView.showErrInfo(msg);
    }
}
