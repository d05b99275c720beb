/*
 * Contract for fetching one alarm's details: the model takes an id string and answers through
 * IListener, whose success and failure calls match the view's success and showErrInfo.
 */
package com.jallatec.newhdconcrete.mvp.alarm.contract;

import com.jallatec.newhdconcrete.entity.AlarmDetailsEntity;

public interface IAlarmDetailsContract {

    interface IView{

        String getPar();

        void success(AlarmDetailsEntity message);

        void showErrInfo(String msg);
    }

    interface IModel{

        void getMessage(String id, IListener listener);
    }

    interface IPresenter{
        void getMessage();
    }

    interface IListener{
        void onSuccess(AlarmDetailsEntity message);
        void onFailure(String errMsg);
    }
}
