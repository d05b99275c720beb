/*
 * Declares the request and response shapes for one task's details. IModel.getMessage takes a
 * request string and answers through IListener, whose onSuccess matches IView.success argument for
 * argument, so both signatures must change together.
 */
package com.jallatec.newhdconcrete.mvp.statistics.task.contract;

import com.jallatec.newhdconcrete.entity.TaskDetailsNodeListEntity;
import com.jallatec.newhdconcrete.entity.TaskStationAreaEntity;
import com.jallatec.newhdconcrete.entity.TaskTrackPointListEntity;

import java.util.List;

public interface ITaskDetailsInfoContract {

    interface IView{

        String getPar();

        /**
         * In ITaskDetailsInfoModelImpl either station entity may be null, and most text fields
         * arrive already formatted, with "--" in place of missing values.
         */
        void success(List<TaskDetailsNodeListEntity> nodes, List<TaskTrackPointListEntity> list, TaskStationAreaEntity stationPoint,
                     TaskStationAreaEntity stationbuilding, String level, String taskSquare, String pourPositon, String pourType,
                     String createTime, String addTime, String buildingName);

        void showErrInfo(String str);
    }

    interface IModel{
        void getMessage(String par, IListener iListener);
    }

    interface IPresenter{
        void getMessage();
    }

    interface IListener{

        void onSuccess(List<TaskDetailsNodeListEntity> nodes, List<TaskTrackPointListEntity> list, TaskStationAreaEntity stationPoint,
                       TaskStationAreaEntity stationbuilding, String level, String taskSquare, String pourPositon, String pourType,
                       String createTime, String addTime, String buildingName);
        void onFailure(String str);
    }
}
