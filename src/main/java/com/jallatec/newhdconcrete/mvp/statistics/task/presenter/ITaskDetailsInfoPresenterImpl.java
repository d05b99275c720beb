/*
 * Presenter for one task's detail screen. getMessage takes the view's getPar string and gives it
 * to a model created from the Context, with this object as the listener for the reply. The reply
 * either reaches the view through onSuccess or becomes an error message through onFailure.
 */
package com.jallatec.newhdconcrete.mvp.statistics.task.presenter;

import android.content.Context;

import com.jallatec.newhdconcrete.entity.TaskDetailsNodeListEntity;
import com.jallatec.newhdconcrete.entity.TaskStationAreaEntity;
import com.jallatec.newhdconcrete.entity.TaskTrackPointListEntity;
import com.jallatec.newhdconcrete.mvp.statistics.task.contract.ITaskDetailsInfoContract;
import com.jallatec.newhdconcrete.mvp.statistics.task.model.ITaskDetailsInfoModelImpl;

import java.util.List;

public class ITaskDetailsInfoPresenterImpl implements ITaskDetailsInfoContract.IPresenter, ITaskDetailsInfoContract.IListener {
    private ITaskDetailsInfoContract.IView iView;
    private ITaskDetailsInfoModelImpl iTaskDetailsInfoModel;

    public ITaskDetailsInfoPresenterImpl(Context context, ITaskDetailsInfoContract.IView iView) {
        this.iView = iView;
        iTaskDetailsInfoModel = new ITaskDetailsInfoModelImpl(context);
    }

    @Override
    public void getMessage() {
        iTaskDetailsInfoModel.getMessage(iView.getPar(),this);
    }

    /**
     * All eleven values go to the view in the order they arrive. Most of them are plain Strings,
     * so swapping two in either signature still compiles but shows the wrong data under the wrong
     * label.
     */
    @Override
    public void onSuccess(List<TaskDetailsNodeListEntity> taskDetailsNodeList,List<TaskTrackPointListEntity> taskTrackPointList,TaskStationAreaEntity stationPoint,TaskStationAreaEntity stationbuilding, String level, String taskSquare,String pourPositon ,String pourType, String createTime,String addTime,String buildingName ) {
        iView.success(taskDetailsNodeList,taskTrackPointList,stationPoint,stationbuilding,level,taskSquare,pourPositon,pourType,createTime,addTime,buildingName);
    }

    @Override
    public void onFailure(String errMsg) {
        iView.showErrInfo(errMsg);
    }
}
