/*
 * Declares the contract for loading the list of not-discharged records. The presenter takes the
 * request string from the view and hands it to the model. The model reports back through the
 * listener, and the presenter passes those results on to the view.
 */
package com.jallatec.newhdconcrete.mvp.statistics.ndischarge.contract;

import com.jallatec.newhdconcrete.entity.NotDischargeListEntity;

import java.util.List;

public interface INotDischargeListContract {

    interface IView {
        void success(List<NotDischargeListEntity> list);// 控件赋值
        void showErrInfo(String errInfo);// 弹窗提示
        String getPar();// 接口请求参数
    }

    interface IPresenter {
        void getMessage();// 发起请求
    }

    interface IModel {
        void getMessage(String str, IListener listener);// 获取接口消息
    }

    interface IListener {
        void onSuccess(List<NotDischargeListEntity> list);// 监听成功后返回的数据

        void onFailure(String msg);// 监听失败后返回的信息
    }

}
