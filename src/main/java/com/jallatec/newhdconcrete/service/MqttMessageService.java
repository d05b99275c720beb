/*
 * Keeps a single MQTT connection for the app: a bound client sets two topics and its listener
 * callbacks, then calls startMqtt, which builds the client and connect options and goes on to
 * doClientConnection. Once a connect succeeds, both topics are subscribed. Each arriving message
 * is a JSON object whose funCode selects what happens next: open DiaLogActivity, call one of the
 * two callbacks, or post to PushChanger. A lost connection reconnects only when a network is
 * available, and onDestroy tears the client down.
 */
package com.jallatec.newhdconcrete.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.CustomApplication;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.CallCarEntity;
import com.jallatec.newhdconcrete.entity.CarInfoEntity;
import com.jallatec.newhdconcrete.entity.VideoUploadEndInfo;
import com.jallatec.newhdconcrete.mvp.login.DiaLogActivity;
import com.jallatec.newhdconcrete.push.PushChanger;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.itfitness.mqttlibrary.MqttAndroidClient;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;

public class MqttMessageService extends Service {

    /**
     * Both callbacks can be null at any moment (MyServiceConnection clears them by passing null),
     * so every dispatch in messageArrived checks them before calling.
     */
    private IGetMessageCallBack getMessageCallBack;
    private IVideoCallBack iVideoCallBack;

    public void setIGetMessageCallBack(IGetMessageCallBack callBack) {
        this.getMessageCallBack = callBack;
    }

    public void setIVideoCallBack(IVideoCallBack iVideoCallBack) {
        this.iVideoCallBack = iVideoCallBack;
    }


    private static final String TAG = "lyt";
    //服务器地址
    private String host = Urls.HOST_SERVICE;
    //用户名
    private String userName = "YOUR_MQTT_USERNAME";
    //密码
    private String passWord = "YOUR_MQTT_PASSWORD";
    //客户端ID
    private String clientId = Build.MODEL + Build.DEVICE + Build.ID + "_" + PrefsUtil.getInstance(this).getString("key_operId");
    //连接服务器参数配置
    private MqttConnectOptions conOpt;
    //服务器client
    private MqttAndroidClient client;
    //主题
    private String myTopic1;

    private String myTopic2;

    public String getMyTopic2() {
        return myTopic2;
    }

    public void setMyTopic2(String myTopic2) {
        this.myTopic2 = myTopic2;
    }

    /**
     * Must run before startMqtt, because the will topic and both subscriptions read these fields.
     */
    public void setMyTopic(String myTopic1, String myTopic2) {
        this.myTopic1 = myTopic1;
        this.myTopic2 = myTopic2;
    }

    private MqttCallback mqttCallback = new MqttCallback() {
        @Override
        public void connectionLost(Throwable cause) {
            Logger.e("Mqtt失去连接");
            Logger.e("arg0" + cause.getCause());
            // Reconnects only when the device reports an available network; otherwise nothing is
            // retried here beyond the client's automatic reconnect option.
            if (isConnectIsNormal()) {
                doClientConnection();
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken arg0) {
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            // subscribe后得到的消息会执行到这里面
            Logger.e("主题：" + topic + "消息：" + message + "质量等级;" + "qos:" + message.getQos() + ";retained:" + message.isRetained());
            // The payload is parsed twice: once as org.json to read funCode and simple fields, and
            // again with fastjson into an entity class for the car and video types.
            String mString = message.toString();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(mString);
                // A missing funCode or field, or a payload that is not JSON, throws JSONException
                // and the message is only logged; an unrecognised funCode falls through every
                // branch and is dropped.
                String messageType = jsonObject.getString("funCode");
                if ("SIGN_OUT".equals(messageType)) {
                    String content = jsonObject.getString("messageContent");
                    Intent intentDialog = new Intent(CustomApplication.gContext, DiaLogActivity.class);
                    intentDialog.putExtra("messageContent", content);
                    intentDialog.putExtra("MessageType", 0);
                    // Needed because the activity is started from a service context, which has no
                    // task of its own.
                    intentDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentDialog);
                } else if ("CONTINUE_VIDEO".equals(messageType)) {
                    String trace = jsonObject.getString("trace");
                    String filename = jsonObject.getString("filename");
                    if (iVideoCallBack != null) {
                        iVideoCallBack.continueVideo(trace, filename);
                    }
                } else if ("ALARM_ADD".equals(messageType)) {
                    String groupId = jsonObject.getString("groupId");
                    if (getMessageCallBack != null) {
                        getMessageCallBack.getAlarmAdd(groupId);
                    }

                } else if ("ALARM_CLOSE".equals(messageType)) {
                    String groupId = jsonObject.getString("groupId");
                    if (getMessageCallBack != null) {
                        getMessageCallBack.getAlarmClose(groupId);
                    }
                } else if ("CHANGE_CAR_STATUS".equals(messageType) || "NOTICE_LINK".equals(messageType)) {
                    // Both funCodes map to the same entity and go to both callbacks, so either
                    // listener alone still receives car updates.
                    CarInfoEntity carInfo = JSON.parseObject(mString, CarInfoEntity.class);
                    if (carInfo != null) {
                        if (getMessageCallBack != null)
                            getMessageCallBack.getMessage(carInfo);
                        if (iVideoCallBack != null) {
                            iVideoCallBack.getMessage(carInfo);
                        }
                    }
                } else if ("CALL_CAR".equals(messageType)) {
                    CallCarEntity callCarEntity = JSON.parseObject(mString, CallCarEntity.class);
                    if (callCarEntity != null) {
                        if (getMessageCallBack != null) {
                            getMessageCallBack.getCallCarMessage(callCarEntity);
                        }
                    }
                } else if ("PUSH_VERSION".equals(messageType)) {
                    String messageContent = jsonObject.getString("messageId");
                    Intent intentDialog = new Intent(CustomApplication.gContext, DiaLogActivity.class);
                    intentDialog.putExtra("messageId", messageContent);
                    intentDialog.putExtra("MessageType", 1);
                    intentDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentDialog);
                } else if ("VIDEO_UPLOAD_END".equals(messageType)) {

                    VideoUploadEndInfo videoUploadEndInfo = JSON.parseObject(mString, VideoUploadEndInfo.class);

                    // This type skips the two callbacks and goes through the PushChanger
                    // singleton, so it reaches listeners even when no client has bound callbacks.
                    PushChanger.getInstance().notifyVideoUploadEndChanged(videoUploadEndInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    //MQTT是否连接成功
    private IMqttActionListener iMqttActionListener = new IMqttActionListener() {

        @Override
        public void onSuccess(IMqttToken arg0) {
            // Subscribing here, and not in startMqtt, waits until the asynchronous connect has
            // finished, since subscribe does nothing while disconnected.
            Logger.e("连接成功，准备订阅。");
            subscribe(myTopic1);
            subscribe(myTopic2);
        }

        @Override
        public void onFailure(IMqttToken arg0, Throwable arg1) {
            // startMqtt also calls this directly with a null token when setting the will fails, so
            // only arg1 is safe to read.
            arg1.printStackTrace();
            Logger.e("连接失败" + arg1.toString());
        }
    };
    //取消订阅回调
    private IMqttActionListener unSubscribeListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken arg0) {
            Logger.e("取消订阅成功" + arg0.toString());
        }

        @Override
        public void onFailure(IMqttToken arg0, Throwable arg1) {
            Logger.e("取消订阅失败" + arg1.toString());
        }
    };
    //订阅回调
    private IMqttActionListener SubscribeListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken arg0) {
            Logger.e("订阅成功" + arg0.toString());
        }

        @Override
        public void onFailure(IMqttToken arg0, Throwable arg1) {
            Logger.e("订阅失败" + arg1.toString());
        }
    };

    public MqttMessageService() {
    }

    /**
     * 重连
     */
    public void doClientConnection() {
        // Three cases: with no client it builds one through startMqtt, which calls back here once
        // the client exists; if disconnected it connects asynchronously and subscribes on success;
        // if already connected it just subscribes to both topics again.
        if (client != null) {
            if (!client.isConnected()) {
                Logger.e("离线状态，准备重连");
                try {
                    client.connect(conOpt, null, iMqttActionListener);
                } catch (MqttException e) {
                    Logger.e("重连出错" + e.toString());
                }
            } else {
                Logger.e("在线状态，重新订阅");
                subscribe(myTopic1);
                subscribe(myTopic2);
            }
        } else {
            startMqtt();
        }
    }

    public void startMqtt() {
        // Each call replaces any existing client without disconnecting it, and the callback is
        // attached before connecting so that no message arrives unhandled.
        client = new MqttAndroidClient(CustomApplication.gContext, host, clientId);
        // 设置MQTT监听并且接受消息
        client.setCallback(mqttCallback);
        conOpt = new MqttConnectOptions();
        // 自动重连
        conOpt.setAutomaticReconnect(true);
        // 清除缓存
        conOpt.setCleanSession(true);
        // 设置超时时间，单位：秒
        conOpt.setConnectionTimeout(10);
        // 心跳包发送间隔，单位：秒
        conOpt.setKeepAliveInterval(10);
        // 用户名
        conOpt.setUserName(userName);
        // 密码
        conOpt.setPassword(passWord.toCharArray());
        // last will message
        String message = "{\"terminal_uid\":\"" + clientId + "\"}";
        Logger.e(message);
        String topic = myTopic1;
        Integer qos = 0;
        Boolean retained = false;
        boolean isConnect = true;
        if ((!message.equals("")) || (!"".equals(topic))) {
            // 最后的遗嘱
            // MQTT本身就是为信号不稳定的网络设计的，所以难免一些客户端会无故的和Broker断开连接。
            //当客户端连接到Broker时，可以指定LWT，Broker会定期检测客户端是否有异常。
            //当客户端异常掉线时，Broker就往连接时指定的topic里推送当时指定的LWT消息。
            try {
                // If setWill throws, the failure is reported through the connect listener and
                // isConnect stays false, so no connection is attempted.
                conOpt.setWill(topic, message.getBytes(), qos, retained);
            } catch (Exception e) {
                Logger.e("初始化连接失败" + e.toString());
                iMqttActionListener.onFailure(null, e);
                isConnect = false;
            }
        }
        if (isConnect) {
            Logger.e("Service准备启动Mqtt连接,查询连接状态");
            doClientConnection();
        }
    }

    //取消订阅
    public void unSubscribe(String topic) {
        if (client.isConnected()) {
            try {
                // Topics are given in dotted form and sent with slashes, e.g. "car.status.5"
                // becomes "car/status/5"; subscribe applies the same mapping.
                String newTopic = topic.replace(".", "/");
                client.unsubscribe(newTopic, null, unSubscribeListener);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    //订阅
    public void subscribe(String topic) {
        // Calls client directly, so startMqtt must have run first; while disconnected the request
        // is silently skipped and is resent by the next onSuccess or doClientConnection.
        if (client.isConnected()) {
            try {
                String newTopic = topic.replace(".", "/");
                // Subscribes at QoS 0 with this service as the token's user context; the result is
                // only logged by SubscribeListener.
                client.subscribe(newTopic, 0, this, SubscribeListener);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }


    public void disconnect() {
        try {
            if (client != null) {
                // Nulling client afterwards means the next doClientConnection rebuilds everything
                // through startMqtt; any MqttException from these calls is swallowed and leaves
                // client non-null.
                client.close();
                client.disconnect();
                client.unregisterResources();
                client = null;
            }
        } catch (MqttException e) {
        }
    }


    public class CustomBinder extends Binder {
        /**
         * Hands back the service instance itself, so binders in the same process call its methods
         * directly.
         */
        public MqttMessageService getService() {
            return MqttMessageService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is created on every bind, but each one points at the same service.
        return new CustomBinder();
    }

    @Override
    public void onDestroy() {
        Logger.e("服务销毁");
        disconnect();
        super.onDestroy();
    }

    private boolean isConnectIsNormal() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Counts a network as usable when it is reported available, without checking that it is
        // connected; the type name is only logged.
        if (info != null && info.isAvailable()) {
            String name = info.getTypeName();
            Logger.e(TAG, "MQTT当前网络名称：" + name);
            return true;
        } else {
            Logger.e(TAG, "MQTT 没有可用网络");
            return false;
        }
    }
}
