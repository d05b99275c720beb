/*
 * Links the view to an IAlarmTypeListModelImpl built from the given context. getMessage reads the
 * request parameter from the view at call time and hands it to the model along with the presenter
 * as the listener. The model's onSuccess delivers a list of AlarmTypeListEntity that goes straight
 * to the view's success. onFailure passes the error text to showErrInfo without change.
 */
package com.jallatec.newhdconcrete.mvp.alarm.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.AlarmTypeListEntity;
import com.jallatec.newhdconcrete.mvp.alarm.contract.IAlarmTypeListContract;
import com.jallatec.newhdconcrete.mvp.alarm.model.IAlarmTypeListModelImpl;

import java.util.List;

public class IAlarmTypeListPresenterImpl implements IAlarmTypeListContract.IPresenter, IAlarmTypeListContract.IListener {
    private IAlarmTypeListContract.IView iView;
    private IAlarmTypeListModelImpl iAlarmTypeListModel;// 实现接口
    public IAlarmTypeListPresenterImpl(Context context, IAlarmTypeListContract.IView view) {
        this.iView = view;// view(activity)
        this.iAlarmTypeListModel = new IAlarmTypeListModelImpl(context); // 创建model对象
    }

    /**
     * 数据交互 -> 主动问model要数据,传递给model一个接口自己(第一个参数就是传递过来的发送参数，第二个参数是listener)
     */
    @Override
    public void getMessage() {
        iAlarmTypeListModel.getMessage(iView.getPar(), this);
    }


    /**
     * 回调接口方法
     *
     * @param dataEntity model层为实体类的解析数据结果
     */
    @Override
    public void onSuccess(List<AlarmTypeListEntity> dataEntity) {
        iView.success(dataEntity);
    }

    @Override
    public void onFailure(String errMessage) {
        iView.showErrInfo(errMessage);
    }
}
