/*
 * Declares the view, presenter, model and listener roles for loading a list of
 * ProductionListEntity. IModel.getMessage takes the request string from IView.getPar and answers
 * through IListener, whose two callbacks mirror IView.success and IView.showErrInfo.
 */
package com.jallatec.newhdconcrete.mvp.home.dispatch.contract;

import com.jallatec.newhdconcrete.entity.ProductionListEntity;

import java.util.List;

public interface IProductionListContract {

    // p层接口
    interface IPresenter {
        void getMessage();
    }

    // v层接口
    interface IView {
        String getPar();

        void showErrInfo(String mes);

        void success(List<ProductionListEntity> dData);
    }

    // m层接口
    interface IModel {
        void getMessage(String par, IListener listener);
    }

    interface IListener {
        void onSuccess(List<ProductionListEntity> dData);

        void onFailure(String mes);
    }
}
