/*
 * Declares the site transport list MVP roles: the view supplies the JSON request body and shows
 * results, the model fetches, and the listener returns a list or an error message.
 */
package com.jallatec.newhdconcrete.mvp.statistics.site.contract;

import com.jallatec.newhdconcrete.entity.SiteTransportEntity;

import java.util.List;

public interface ISiteTransportListContract {
    interface IView {
        String getPar();

        void success(List<SiteTransportEntity> data);

        void showErrInfo(String message);
    }

    interface IPresenter {
        void getMessage();
    }

    interface IModel {
        void getMessage(String par, IListener listener);
    }

    interface IListener {
        void onSuccess(List<SiteTransportEntity> data);

        void onFailure(String message);
    }
}
