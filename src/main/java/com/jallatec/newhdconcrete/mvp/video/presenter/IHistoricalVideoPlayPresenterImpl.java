/*
 * Connects the historical-playback view to its model. Each presenter call reads the matching
 * request body from the view and passes itself as listener, so model replies come back through
 * onSuccess or onFailure and are forwarded unchanged to the view.
 */
package com.jallatec.newhdconcrete.mvp.video.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.mvp.video.contract.IHistoricalVideoPlayContract;
import com.jallatec.newhdconcrete.mvp.video.model.IHistoricalVideoPlayModelImpl;

public class IHistoricalVideoPlayPresenterImpl implements IHistoricalVideoPlayContract.IPresenter,IHistoricalVideoPlayContract.IListener {
    private IHistoricalVideoPlayContract.IView iView;

    private IHistoricalVideoPlayModelImpl iHistoricalVideoPlayModel;

    public IHistoricalVideoPlayPresenterImpl(Context context, IHistoricalVideoPlayContract.IView IView){
        this.iView=IView;

        // The model gets the same context, which it uses for preferences and request tagging.
        iHistoricalVideoPlayModel = new IHistoricalVideoPlayModelImpl(context);
    }

    @Override
    public void getMessage() {
        iHistoricalVideoPlayModel.getMessage(iView.getPar(),this);
    }

    @Override
    public void getMessage1() {
        iHistoricalVideoPlayModel.getMessage1(iView.getPar1(),this);
    }

    @Override
    public void onSuccess(String url) {
        iView.success(url);
    }

    @Override
    public void onFailure(String errMsg) {
        iView.showErrInfo(errMsg);
    }
}
