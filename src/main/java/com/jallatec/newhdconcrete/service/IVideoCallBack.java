/*
 * Callback for vehicle info and for continuing video given an alarm id and file address.
 */
package com.jallatec.newhdconcrete.service;

import com.jallatec.newhdconcrete.entity.CarInfoEntity;

public interface IVideoCallBack {
    void getMessage(CarInfoEntity infoEntity);
    void continueVideo(String alarmId,String fileUrl);
}
