/*
 * Loads setting lists. getMessage takes parameters from the view when it is called and passes
 * them, with this presenter as the listener, to the model. On success the model delivers three
 * lists of setting entries, which reach the view in the same order. A failure message goes to
 * showErrInfo.
 */
package com.jallatec.newhdconcrete.mvp.setting.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.SettingListEntity;
import com.jallatec.newhdconcrete.mvp.setting.contract.ISettingListContract;
import com.jallatec.newhdconcrete.mvp.setting.model.ISettingListModelImpl;

import java.util.List;

public class ISettingListPresenterImpl implements ISettingListContract.IPresenter, ISettingListContract.IListener {
    private ISettingListModelImpl iSettingListModel;
    private ISettingListContract.IView iView;

    public ISettingListPresenterImpl(Context context, ISettingListContract.IView iView) {
        this.iView = iView;
        iSettingListModel = new ISettingListModelImpl(context);
    }

    @Override
    public void getMessage() {
        iSettingListModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(List<SettingListEntity> obj1,List<SettingListEntity> obj2,List<SettingListEntity> obj3) {
        iView.success(obj1,obj2,obj3);
    }

    @Override
    public void onFailure(String msg) {
        iView.showErrInfo(msg);
    }
}
