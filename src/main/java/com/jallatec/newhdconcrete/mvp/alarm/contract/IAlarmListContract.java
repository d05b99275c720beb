/*
 * Contract for the alarm list: the model takes an id string and reports through IListener, whose
 * two outcomes match the view's success and showErrInfo.
 */
package com.jallatec.newhdconcrete.mvp.alarm.contract;

import com.jallatec.newhdconcrete.entity.AlarmListEntity;

import java.util.List;

public interface IAlarmListContract {

    interface IView{

        String getPar();

        /**
         * platform, terminal and active carry the counts from the reply's alarmCount object; the
         * model fills active from its activeSafety field.
         */
        void success(List<AlarmListEntity> list ,String platform, String terminal, String active);

        void showErrInfo(String msg);
    }

    interface IModel{

        void getMessage(String id, IListener listener);
    }

    interface IPresenter{
        void getMessage();
    }

    interface IListener{
        void onSuccess(List<AlarmListEntity> list, String platform, String terminal, String active);
        void onFailure(String errMsg);
    }
}
