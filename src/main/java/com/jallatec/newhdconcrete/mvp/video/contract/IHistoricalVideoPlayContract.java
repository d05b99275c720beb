/*
 * Defines the MVP contract for historical playback: the view supplies two request bodies, the
 * model posts them, and the listener reports back one URL string or an error message.
 */
package com.jallatec.newhdconcrete.mvp.video.contract;

public interface IHistoricalVideoPlayContract {
    interface IView{

        String getPar();

        String getPar1();

        void success(String url);

        void showErrInfo(String url);
    }
    interface IModel{
        void getMessage(String par, IListener listener);
        void getMessage1(String par, IListener listener);
    }
    interface IPresenter{
        void getMessage();
        void getMessage1();
    }
    interface IListener{
        void onSuccess(String url);
        void onFailure(String errMsg);
    }
}
