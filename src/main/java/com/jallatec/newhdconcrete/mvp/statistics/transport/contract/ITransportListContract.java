/*
 * Defines the transport-list MVP roles: the view provides the JSON request body and displays the
 * list or an error, the presenter starts a fetch, and the model answers through the listener.
 */
package com.jallatec.newhdconcrete.mvp.statistics.transport.contract;

import com.jallatec.newhdconcrete.entity.TransportListEntity;

import java.util.List;

public interface ITransportListContract {

    interface IPresenter {

        void getMessage();
    }

    interface IModel {

        void getMessage(String par, IListener listener);
    }

    interface IView {
        String getPar();

        void success(List<TransportListEntity> entities);

        void showErrInfo(String message);
    }

    interface IListener {

        void onSuccess(List<TransportListEntity> entities);

        void onFailure(String message);
    }
}
