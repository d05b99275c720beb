/*
 * Links the view to an IAlarmListModelImpl built from the given context. getMessage reads the
 * view's current request parameter and passes it to the model, with the presenter itself as the
 * listener. onSuccess hands the AlarmListEntity list and the total, pageNo and pageSize strings to
 * the view untouched. onFailure forwards the error text to showErrInfo.
 */
package com.jallatec.newhdconcrete.mvp.alarm.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.AlarmListEntity;
import com.jallatec.newhdconcrete.mvp.alarm.contract.IAlarmListContract;
import com.jallatec.newhdconcrete.mvp.alarm.model.IAlarmListModelImpl;

import java.util.List;

public class IAlarmListPresenterImpl implements IAlarmListContract.IPresenter, IAlarmListContract.IListener {
    private IAlarmListContract.IView iView;
    private IAlarmListModelImpl iAlarmListModel;// 实现接口
    public IAlarmListPresenterImpl(Context context, IAlarmListContract.IView view) {
        this.iView = view;// view(activity)
        this.iAlarmListModel = new IAlarmListModelImpl(context); // 创建model对象
    }

    /**
     * 数据交互 -> 主动问model要数据,传递给model一个接口自己(第一个参数就是传递过来的发送参数，第二个参数是listener)
     */
    @Override
    public void getMessage() {
        iAlarmListModel.getMessage(iView.getPar(), this);
    }


    /**
     * 回调接口方法
     *
     * @param dataEntity model层为实体类的解析数据结果
     */
    @Override
    public void onSuccess(List<AlarmListEntity> dataEntity,String total,String pageNo,String pageSize) {
        iView.success(dataEntity,total,pageNo,pageSize);
    }

    @Override
    public void onFailure(String errMessage) {
        iView.showErrInfo(errMessage);
    }
}
