/*
 * Defines the transport-details MVP roles: the view supplies the JSON request body and shows
 * entities or an error, the presenter starts a fetch, and the model answers through the listener.
 */
package com.jallatec.newhdconcrete.mvp.statistics.transport.contract;

import com.jallatec.newhdconcrete.entity.TransportDetailsEntity;

import java.util.List;

public interface ITransportDetailsContract {

    interface IPresenter {

        void getMessage();
    }

    interface IModel {

        void getMessage(String par, IListener listener);
    }

    interface IView {
        String getPar();

        void success(List<TransportDetailsEntity> entities);

        void showErrInfo(String message);
    }

    interface IListener {

        void onSuccess(List<TransportDetailsEntity> entities);

        void onFailure(String message);
    }
}
