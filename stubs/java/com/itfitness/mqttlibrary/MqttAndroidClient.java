// Replacement for MqttAndroidClient (com.itfitness.mqttlibrary), written from this app's calls:
// real MQTT over the served Paho client (org.eclipse.paho.client.mqttv3 1.2.5, MqttAsyncClient with
// MemoryPersistence) instead of an Android service; the app's callback and listeners run on the
// main thread.
package com.itfitness.mqttlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttAndroidClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String serverURI;
    private final String clientId;
    private MqttAsyncClient client;
    private MqttCallback callback;
    private volatile boolean registered = true;
    private volatile boolean closeRequested;

    /**
     * The context is ignored and no Android service is bound, unlike the library, which binds its
     * MqttService through it.
     */
    public MqttAndroidClient(Context context, String serverURI, String clientId) {
        this.serverURI = serverURI;
        this.clientId = clientId;
    }

    public void setCallback(MqttCallback callback) {
        this.callback = callback;
    }

    public boolean isConnected() {
        return client != null && client.isConnected();
    }

    public IMqttToken connect(MqttConnectOptions options, Object userContext, IMqttActionListener callback) throws MqttException {
        if (client == null) {
            // With MemoryPersistence, QoS 1 and 2 messages still in flight live only in memory and
            // are lost with the process; the library's service keeps them in files by default.
            client = new MqttAsyncClient(serverURI, clientId, new MemoryPersistence());
            client.setCallback(new MainThreadCallback());
        }
        return client.connect(options, userContext, onMain(callback));
    }

    public IMqttToken subscribe(String topic, int qos, Object userContext, IMqttActionListener callback) throws MqttException {
        return requireClient().subscribe(topic, qos, userContext, onMain(callback));
    }

    public IMqttToken unsubscribe(String topic, Object userContext, IMqttActionListener callback) throws MqttException {
        return requireClient().unsubscribe(topic, userContext, onMain(callback));
    }

    public IMqttToken disconnect() throws MqttException {
        return requireClient().disconnect(null, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                mainHandler.post(MqttAndroidClient.this::closeIfRequested);
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                mainHandler.post(MqttAndroidClient.this::closeIfRequested);
            }
        });
    }

    /**
     * Releases the client. A client that is still connected is released once disconnect() has
     * finished.
     */
    public void close() {
        closeRequested = true;
        if (client != null && !client.isConnected()) {
            closeIfRequested();
        }
    }

    /** After this the app's callback and listeners are no longer called. */
    public void unregisterResources() {
        registered = false;
    }

    private MqttAsyncClient requireClient() throws MqttException {
        if (client == null) {
            throw new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED);
        }
        return client;
    }

    private void closeIfRequested() {
        MqttAsyncClient c = client;
        if (closeRequested && c != null) {
            try {
                c.close();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    private void post(Runnable r) {
        mainHandler.post(() -> {
            if (registered) {
                r.run();
            }
        });
    }

    private IMqttActionListener onMain(IMqttActionListener listener) {
        if (listener == null) {
            return null;
        }
        return new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                post(() -> listener.onSuccess(asyncActionToken));
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                post(() -> listener.onFailure(asyncActionToken, exception));
            }
        };
    }

    private class MainThreadCallback implements MqttCallback {
        @Override
        public void connectionLost(Throwable cause) {
            post(() -> {
                if (callback != null) {
                    callback.connectionLost(cause);
                }
            });
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            post(() -> {
                if (callback != null) {
                    try {
                        callback.messageArrived(topic, message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            post(() -> {
                if (callback != null) {
                    callback.deliveryComplete(token);
                }
            });
        }
    }
}
