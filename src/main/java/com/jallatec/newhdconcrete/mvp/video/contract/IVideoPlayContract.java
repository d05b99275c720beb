/*
 * Defines the MVP contract for live video with three requests. Each request pairs a view body
 * getter, a presenter trigger, a model call and its own listener success and failure callbacks;
 * only the first one returns a file name and camera id.
 */
package com.jallatec.newhdconcrete.mvp.video.contract;

public interface IVideoPlayContract {
    interface IView{

        String getPar();

        String getPar1();

        String getPar2();

        void success(String url, String fileName, String cameraId);

        void showErrInfo(String url, String cameraId);

        void success1(String cameraId);

        void success2(String error);

        void showErrInfo1(String error);
        void showErrInfo2(String error);

    }
    interface IModel{
        void getMessage(String par, IListener listener);

        void getMessage1(String par, IListener listener);

        void getMessage2(String par, IListener listener);
    }
    interface IPresenter{
        void getMessage();

        void getMessage1();

        void getMessage2();

    }
    interface IListener{

        void onSuccess(String url, String fileName, String cameraId);
        /**
         * The model passes an empty cameraId for failures that are not tied to a returned camera
         * entry.
         */
        void onFailure(String errMsg, String cameraId);

        void onSuccess1(String cameraId);
        void onSuccess2(String error);

        void onFailure1(String errMsg);
        void onFailure2(String error);
    }
}
