/*
 * Links the live-video view to its model for play, stop and restart. Each trigger pulls the
 * matching body from the view and hands it to the model with this presenter as listener. Each of
 * the six listener callbacks maps one-to-one onto a view method, passing the arguments unchanged.
 */
package com.jallatec.newhdconcrete.mvp.video.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.mvp.video.contract.IVideoPlayContract;
import com.jallatec.newhdconcrete.mvp.video.model.IVideoPlayModelImpl;

public class IVideoPlayPresenterImpl implements IVideoPlayContract.IPresenter,IVideoPlayContract.IListener {
    /**
     * Held for the presenter's lifetime, so results arriving after the view closes still reach it.
     */
    private IVideoPlayContract.IView iView;

    private IVideoPlayModelImpl iVideoPlayModel;

    public IVideoPlayPresenterImpl(Context context, IVideoPlayContract.IView IView){
        this.iView=IView;

        iVideoPlayModel = new IVideoPlayModelImpl(context);
    }

    @Override
    public void getMessage() {
        iVideoPlayModel.getMessage(iView.getPar(),this);
    }


    @Override
    public void getMessage1() {
        iVideoPlayModel.getMessage1(iView.getPar1(),this);

    }

    @Override
    public void getMessage2() {
        iVideoPlayModel.getMessage2(iView.getPar2(),this);

    }

    @Override
    public void onSuccess(String url, String fileName, String cameraId) {
        iView.success(url, fileName, cameraId);
    }

    @Override
    public void onSuccess1(String cameraId) {
        iView.success1(cameraId);
    }

    @Override
    public void onSuccess2(String error) {
        // The parameter named error carries the restart success text, not an error.
        iView.success2(error);
    }

    @Override
    public void onFailure(String errMsg, String cameraId) {
        iView.showErrInfo(errMsg, cameraId);
    }

    @Override
    public void onFailure1(String errMsg) {
        iView.showErrInfo1(errMsg);
    }
    @Override
    public void onFailure2(String error) {
        iView.showErrInfo2(error);
    }
}
