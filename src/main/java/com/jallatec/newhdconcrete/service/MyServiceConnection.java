/*
 * Holds topics and callbacks that are set before binding, and once MqttMessageService connects it
 * passes them on and starts MQTT only when topic1 is non-empty. Setters called after the
 * connection only store the value locally until a later onServiceConnected; the two "Null" methods
 * clear both copies at once.
 */
package com.jallatec.newhdconcrete.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.jallatec.newhdconcrete.common.Logger;

public class MyServiceConnection implements ServiceConnection {
    private MqttMessageService mqttService;
    private String topic1;
    private String topic2;

    private IGetMessageCallBack getMessageCallBack;
    private IVideoCallBack iVideoCallBack;

    public MqttMessageService getMqttService() {
        return mqttService;
    }

    public void IGetMessageCallBack(IGetMessageCallBack iGetMessageCallBack) {
        this.getMessageCallBack = iGetMessageCallBack;
    }

    public void IVideoMessageCallBack(IVideoCallBack iVideoCallBack) {
        this.iVideoCallBack = iVideoCallBack;
    }

    public void setVideoMessageCallBackNull(){
        if (mqttService != null) mqttService.setIVideoCallBack(null);
        iVideoCallBack =null;
    }

    public void ISetTopic(String topic1, String topic2) {
        this.topic1 = topic1;
        this.topic2 = topic2;
    }


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

        // This cast works only for a local binding to MqttMessageService, whose onBind returns
        // CustomBinder.
        mqttService = ((MqttMessageService.CustomBinder) service).getService();
        if (!TextUtils.isEmpty(topic1)) {
            mqttService.setMyTopic(topic1,topic2);
            // Each reconnection of the binding runs startMqtt again, which replaces the service's
            // client.
            mqttService.startMqtt();
        }
        if (getMessageCallBack != null) {
            mqttService.setIGetMessageCallBack(getMessageCallBack);
        }

        if (iVideoCallBack != null) {
            mqttService.setIVideoCallBack(iVideoCallBack);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.e("失去连接");
    }


    public void setIGetMessageCallBackNull() {
        if (mqttService != null) mqttService.setIGetMessageCallBack(null);
        getMessageCallBack=null;
    }
}
