/*
 * Links a view of the shared IContract to an IAlarmTypeNoTipsModelImpl created from the given
 * context. getMessage sends the view's current parameter to the model, with the presenter as the
 * listener. The model's reply comes back to the view as a plain string through success, or as
 * error text through showErrInfo, with no processing in between.
 */
package com.jallatec.newhdconcrete.mvp.alarm.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.mvp.IContract;
import com.jallatec.newhdconcrete.mvp.alarm.model.IAlarmTypeNoTipsModelImpl;

public class IAlarmTypeNoTipsPresenterImpl implements IContract.IPresenter, IContract.IListener {
    private IContract.IView iView;
    private IAlarmTypeNoTipsModelImpl iAlarmTypeNoTipsModel;// 实现接口
    public IAlarmTypeNoTipsPresenterImpl(Context context, IContract.IView view) {
        this.iView = view;// view(activity)
        this.iAlarmTypeNoTipsModel = new IAlarmTypeNoTipsModelImpl(context); // 创建model对象
    }

    /**
     * 数据交互 -> 主动问model要数据,1传递给model一个接口自己(第一个参数就是传递过来的发送参数，第二个参数是listener)
     */
    @Override
    public void getMessage() {
        iAlarmTypeNoTipsModel.getMessage(iView.getPar(), this);
    }

    /**
     * 回调接口方法
     *
     * @param dataEntity model层为实体类的解析数据结果
     */
    @Override
    public void onSuccess(String dataEntity) {
        iView.success(dataEntity);
    }

    @Override
    public void onFailure(String errMessage) {
        iView.showErrInfo(errMessage);
    }
}
