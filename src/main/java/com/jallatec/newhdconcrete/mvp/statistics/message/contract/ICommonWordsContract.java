/*
 * Declares the view, presenter, model and callback roles for saving and deleting common phrases.
 * The model takes a request string and reports a message or an error through IListener.
 */
package com.jallatec.newhdconcrete.mvp.statistics.message.contract;

public interface ICommonWordsContract {
    //四层
    interface IPresenter {
        void save();//保存

        void delete();//删除
    }

    interface IModel {
        void save(String par, ICommonWordsContract.IListener listener);//保存

        void delete(String par, ICommonWordsContract.IListener listener);//删除
    }

    //回调数据
    interface IListener {
        void onSuccess(String message);

        void onFailure(String msg);
    }

    interface IView {
        String getPar();

        String getPar1();

        void success(String message);

        void showErrInfo(String msg);
    }
}
