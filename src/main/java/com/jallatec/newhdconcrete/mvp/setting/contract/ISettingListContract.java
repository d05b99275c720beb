/*
 * Contract for loading three settings lists: the view supplies the request parameter through
 * getPar and the model takes it as an argument. Listener and view then receive three
 * SettingListEntity lists or an error message.
 */
package com.jallatec.newhdconcrete.mvp.setting.contract;

import com.jallatec.newhdconcrete.entity.SettingListEntity;

import java.util.List;

public interface ISettingListContract {
    interface IPresenter {
        void getMessage();
    }

    interface IModel {
        void getMessage(String par,IListener listener);
    }

    interface IView {
        void success(List<SettingListEntity> list1,List<SettingListEntity> list2,List<SettingListEntity> list3);

        void showErrInfo(String errMsg);

        String getPar();
    }

    interface IListener {
        void onSuccess(List<SettingListEntity> list1,List<SettingListEntity> list2,List<SettingListEntity> list3);

        void onFailure(String errMsg);
    }
}
