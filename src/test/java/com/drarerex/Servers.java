package com.drarerex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import io.moquette.broker.Server;
import io.moquette.broker.config.FluentConfig;
import org.robolectric.RuntimeEnvironment;
import stub.Backend;

/** The broker and the stub backend on free loopback ports, once per test run; the settings point at them. */
public class Servers {
    public static String brokerUrl;
    public static Backend backend;

    public static synchronized Backend start() throws Exception {
        if (backend == null) {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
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

    /** Runs the main looper (and its clock) until the condition holds; background threads run for real. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i == 0 || i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
