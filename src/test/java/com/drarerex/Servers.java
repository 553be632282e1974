package com.drarerex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.drarerex.service.MQTTMessageService;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import io.moquette.broker.Server;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import io.moquette.broker.config.FluentConfig;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import stub.Backend;

/** The broker and the stub backend on free loopback ports, once per test run; the settings point at them. */
public class Servers {
    public static String brokerUrl;
    public static Backend backend;

    public static synchronized Backend start() throws Exception {
        if (backend == null) {
            int port = freePort();
            new Server().startServer(new FluentConfig().host("127.0.0.1").port(port).disablePersistence().allowAnonymous().disableTelemetry().build());
            brokerUrl = "tcp://127.0.0.1:" + port;
            backend = new Backend(new File("stubs/data"), brokerUrl);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("UpdateHost", backend.url).putString("LoginHost", backend.url)
                .putString("ImHost", backend.url).putString("HorizonHost", backend.url)
                .putString("ApiHost", backend.url).putString("UploadHost", backend.url)
                .putString("MqttHost", brokerUrl).commit();
        return backend;
    }

    /** A loopback port that nothing listens on. */
    public static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Logs user 1 in with the messaging service running, as MainActivity starts it after login. */
    public static ServiceController<MQTTMessageService> startService() throws Exception {
        start();
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt("user_id", 1).commit();
        ServiceController<MQTTMessageService> service = Robolectric.buildService(MQTTMessageService.class, new Intent()).create().startCommand(0, 1);
        waitFor(() -> MQTTMessageService.recentMessages.size() == 2);
        return service;
    }

    public static void stopService(ServiceController<MQTTMessageService> service) {
        EventBus.getDefault().removeAllStickyEvents();
        service.destroy();
        MQTTMessageService.recentMessages.clear();
        MQTTMessageService.unreadCounts.clear();
    }

    /** User 2's own client on the broker, subscribed to the topic. */
    public static MqttClient peer(String topic, IMqttMessageListener listener) throws MqttException {
        // its own client id each time, so a closing one can not drop the next
        MqttClient peer = new MqttClient(brokerUrl, MqttClient.generateClientId(), new MemoryPersistence());
        Backend.connect(peer, topic, listener);
        return peer;
    }

    /** Runs the main looper (and its clock) until the condition holds; background threads run for real. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i == 0 || i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
