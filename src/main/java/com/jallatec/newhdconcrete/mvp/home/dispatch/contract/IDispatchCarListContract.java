/*
 * Declares the view, presenter, model and listener roles for a screen that shows nine car lists.
 * IModel.getMessage takes the request string that IView.getPar supplies and answers through
 * IListener, whose onSuccess and onFailure take the same arguments as IView.success and
 * IView.showErrInfo.
 */
package com.jallatec.newhdconcrete.mvp.home.dispatch.contract;

import com.jallatec.newhdconcrete.entity.UnscheduleCarInfo;
import com.jallatec.newhdconcrete.entity.UnscheduleInfo;

import java.util.List;

public interface IDispatchCarListContract {

    // p层接口
    interface IPresenter {
        void getMessage();
    }

    // v层接口
    interface IView {
        String getPar();

        void showErrInfo(String mes);

        /**
         * The nine lists are passed by position, and several share a type, so swapping two of the
         * same type still compiles; keep this order identical to IListener.onSuccess.
         */
        void success(List<UnscheduleInfo> buildingCarList, List<UnscheduleCarInfo> leaveFactoryCarList, List<UnscheduleInfo> inStationCarList, List<UnscheduleCarInfo> backFactoryCarList,
                     List<UnscheduleCarInfo> emptyCarList, List<UnscheduleCarInfo> restCarList, List<UnscheduleCarInfo> otherCarList, List<UnscheduleCarInfo> restInCarList, List<UnscheduleCarInfo> restOutCarList);
    }

    // m层接口
    interface IModel {
        void getMessage(String par, IListener listener);
    }

    interface IListener {
        void onSuccess(List<UnscheduleInfo> buildingCarList, List<UnscheduleCarInfo> leaveFactoryCarList, List<UnscheduleInfo> inStationCarList, List<UnscheduleCarInfo> backFactoryCarList,
                       List<UnscheduleCarInfo> emptyCarList, List<UnscheduleCarInfo> restCarList, List<UnscheduleCarInfo> otherCarList, List<UnscheduleCarInfo> restInCarList, List<UnscheduleCarInfo> restOutCarList);

        void onFailure(String mes);
    }
}
