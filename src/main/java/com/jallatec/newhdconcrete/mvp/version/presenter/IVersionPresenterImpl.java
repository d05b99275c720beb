/*
 * Runs the version check for a screen. getMessage passes the view's parameters to
 * IVersionModelImpl, with this presenter as the listener. The model's success or failure comes
 * back through onSuccess or onFailure, and each is forwarded unchanged to the view. The presenter
 * holds no state beyond the view and model it was built with.
 */
package com.jallatec.newhdconcrete.mvp.version.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.mvp.version.contract.IVersionContract;
import com.jallatec.newhdconcrete.mvp.version.model.IVersionModelImpl;

/**
 * 版本检测
 */
public class IVersionPresenterImpl implements IVersionContract.IPresenter, IVersionContract.IListener {
    private IVersionContract.IView iView;
    private IVersionModelImpl iVersionModel;// 实现接口

    public IVersionPresenterImpl(Context context, IVersionContract.IView view) {
        this.iView = view;// view(activity)
        this.iVersionModel = new IVersionModelImpl(context); // 创建model对象
    }

    @Override
    public void getMessage() {
        iVersionModel.getMessage(iView.getPar(), this);
    }

    /**
     * @param forcedUpdating 是否强制更新
     * @param addTime        发布时间
     * @param updateMessage  更新说明
     */
    @Override
    public void onSuccess(String forcedUpdating, String addTime, String updateMessage) {
        // All three values stay strings, so the view decides how to read the forced-update flag.
        iView.success(forcedUpdating, addTime, updateMessage);
    }

    @Override
    public void onFailure(String errMessage) {
        iView.showErrInfo(errMessage);
    }
}
