/*
 * Links the view to an IAlarmDetailsModelImpl built from the given context. getMessage reads the
 * view's current request parameter and passes it to the model, together with the presenter itself
 * as the listener. The model answers through onSuccess or onFailure. Those methods forward the
 * parsed AlarmDetailsEntity or the error text to the view's success or showErrInfo without change.
 */
package com.jallatec.newhdconcrete.mvp.alarm.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.AlarmDetailsEntity;
import com.jallatec.newhdconcrete.mvp.alarm.contract.IAlarmDetailsContract;
import com.jallatec.newhdconcrete.mvp.alarm.model.IAlarmDetailsModelImpl;

public class IAlarmDetailsPresenterImpl implements IAlarmDetailsContract.IPresenter, IAlarmDetailsContract.IListener {
    private IAlarmDetailsContract.IView iView;
    private IAlarmDetailsModelImpl iAlarmDetailsModel;// 实现接口
    public IAlarmDetailsPresenterImpl(Context context, IAlarmDetailsContract.IView view) {
        this.iView = view;// view(activity)
        this.iAlarmDetailsModel = new IAlarmDetailsModelImpl(context); // 创建model对象
    }

    /**
     * 数据交互 -> 主动问model要数据,传递给model一个接口自己(第一个参数就是传递过来的发送参数，第二个参数是listener)
     */
    @Override
    public void getMessage() {
        iAlarmDetailsModel.getMessage(iView.getPar(), this);
    }


    /**
     * 回调接口方法
     *
     * @param dataEntity model层为实体类的解析数据结果
     */
    @Override
    public void onSuccess(AlarmDetailsEntity dataEntity) {
        iView.success(dataEntity);
    }

    @Override
    public void onFailure(String errMessage) {
        iView.showErrInfo(errMessage);
    }
}
