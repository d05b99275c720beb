/*
 * Contract for the alarm type list: the model takes an id string and reports either a list or an
 * error message through IListener, matching the view's success and showErrInfo.
 */
package com.jallatec.newhdconcrete.mvp.alarm.contract;

import com.jallatec.newhdconcrete.entity.AlarmTypeListEntity;

import java.util.List;

public interface IAlarmTypeListContract {

    interface IView{

        String getPar();

        void success(List<AlarmTypeListEntity> list);

        void showErrInfo(String msg);
    }

    interface IModel{

        void getMessage(String id, IListener listener);
    }

    interface IPresenter{
        void getMessage();
    }

    interface IListener{
        void onSuccess(List<AlarmTypeListEntity> list);
        void onFailure(String errMsg);
    }
}
