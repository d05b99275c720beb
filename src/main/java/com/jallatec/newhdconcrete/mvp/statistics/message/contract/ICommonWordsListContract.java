/*
 * Declares the roles for loading the common phrase list. The model fetches it and reports through
 * IListener, and the view receives either the parsed list or an error message.
 */
package com.jallatec.newhdconcrete.mvp.statistics.message.contract;

import com.jallatec.newhdconcrete.entity.CommonWordsEntity;

import java.util.List;

public interface ICommonWordsListContract {
    //四层
    interface IPresenter {
        void getMessage();
    }

    interface IModel {
        void getMessage(IListener listener);
    }

    //回调数据
    interface IListener {
        void onSuccess(List<CommonWordsEntity> list);

        void onFailure(String msg);
    }

    interface IView {
        void successList(List<CommonWordsEntity> commonWordsList);

        void errInfoList(String msg);
    }
}
