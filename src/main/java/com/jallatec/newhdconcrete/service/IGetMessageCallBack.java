/*
 * Callback for incoming messages: vehicle info, call-car data, and alarm ids when an alarm is
 * added or closed.
 */
package com.jallatec.newhdconcrete.service;

import com.jallatec.newhdconcrete.entity.CallCarEntity;
import com.jallatec.newhdconcrete.entity.CarInfoEntity;

public interface IGetMessageCallBack {
    void getMessage(CarInfoEntity infoEntity);
    void getCallCarMessage(CallCarEntity carEntity);
    void getAlarmAdd(String alarmId);
    void getAlarmClose(String alarmId);
}
