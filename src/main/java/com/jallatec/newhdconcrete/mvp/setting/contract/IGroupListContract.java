/*
 * Contract for loading a group tree: the model reports a TreeEntity list or an error message to
 * IListener, and the view's success and showErrInfo take the same results.
 */
package com.jallatec.newhdconcrete.mvp.setting.contract;

import com.jallatec.newhdconcrete.entity.TreeEntity;

import java.util.List;

public interface IGroupListContract {
    interface IPresenter {
        void getMessage();
    }

    interface IModel {
        void getMessage(IListener listener);
    }

    interface IView {
        void success(List<TreeEntity> list);

        void showErrInfo(String errMsg);
    }

    interface IListener {
        void onSuccess(List<TreeEntity> list);

        void onFailure(String errMsg);
    }
}
