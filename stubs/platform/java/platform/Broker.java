/*
 * Stand-in for the platform's MQTT broker: the served Moquette broker, in process, on the port
 * of Urls.HOST_SERVICE (its host is mapped to 127.0.0.1 through -Djdk.net.hosts.file).
 * publish() sends what a truck's terminal or the platform would send to the app.
 */
package platform;

import com.jallatec.newhdconcrete.common.Urls;

import io.moquette.broker.Server;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.moquette.interception.messages.InterceptUnsubscribeMessage;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Broker {
    private final Server server = new Server();
    /** client id → the topics it is subscribed to now ("/" separated, as on the wire). */
    private final Map<String, Set<String>> subscribed = new ConcurrentHashMap<>();

    static Broker start() throws IOException {
        Broker b = new Broker();
        Properties p = new Properties();
        URI uri = URI.create(Urls.HOST_SERVICE);
        // The broker's host name resolves to this machine through -Djdk.net.hosts.file.
        p.setProperty("host", InetAddress.getByName(uri.getHost()).getHostAddress());
        p.setProperty("port", String.valueOf(uri.getPort()));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        b.server.startServer(new MemoryConfig(p), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "platform";
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage msg) {
                b.subscribed.computeIfAbsent(msg.getClientID(), k -> ConcurrentHashMap.newKeySet()).add(msg.getTopicFilter());
            }

            @Override
            public void onUnsubscribe(InterceptUnsubscribeMessage msg) {
                b.subscribed.getOrDefault(msg.getClientID(), Collections.emptySet()).remove(msg.getTopicFilter());
            }

            @Override
            public void onDisconnect(InterceptDisconnectMessage msg) {
                b.subscribed.remove(msg.getClientID());
            }

            @Override
            public void onConnectionLost(InterceptConnectionLostMessage msg) {
                b.subscribed.remove(msg.getClientID());
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }
        }));
        Runtime.getRuntime().addShutdownHook(new Thread(b.server::stopServer));
        return b;
    }

    /** Publishes a message on the topic, as the app names it ("." in its keys becomes "/"). */
    public void publish(String topic, String payload) {
        server.internalPublish(MqttMessageBuilders.publish()
                .topicName(topic.replace(".", "/"))
                .qos(MqttQoS.AT_MOST_ONCE)
                .retained(false)
                .payload(Unpooled.copiedBuffer(payload, StandardCharsets.UTF_8))
                .build(), "platform");
    }

    /** Whether a client has subscribed to the topic (as the app names it), so a message reaches it. */
    public boolean isSubscribed(String topic) {
        String t = topic.replace(".", "/");
        return subscribed.values().stream().anyMatch(topics -> topics.contains(t));
    }

    /** How many clients are connected (the app's MQTT service is one of them). */
    public int connectedClients() {
        return server.listConnectedClients().size();
    }
}
