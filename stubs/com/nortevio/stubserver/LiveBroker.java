// Stand-in for the live room's MQTT broker, which cannot be reached from here: Moquette
// (io.moquette:moquette-broker 0.17) on 127.0.0.1, in memory. start() adds its tcp address as the third
// address of the nugget.localServer setting, where config.Config.getBrokerUrl() finds it. Part of the stub servers.
package com.nortevio.stubserver;

import com.nortevio.domain.LocalServer;

import io.moquette.BrokerConstants;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public final class LiveBroker {

    private static Server server;
    private static int port;

    private LiveBroker() {
    }

    /**
     * Starts the broker once (any free port) and returns its address, for example tcp://127.0.0.1:40125.
     * Start it after BackEnd.start(), which sets the first address of the setting.
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
            Properties properties = new Properties();
            properties.setProperty(BrokerConstants.HOST_PROPERTY_NAME, "127.0.0.1");
            properties.setProperty(BrokerConstants.PORT_PROPERTY_NAME, String.valueOf(port));
            properties.setProperty(BrokerConstants.WEB_SOCKET_PORT_PROPERTY_NAME, BrokerConstants.DISABLED_PORT_BIND);
            properties.setProperty(BrokerConstants.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
            properties.setProperty(BrokerConstants.ALLOW_ANONYMOUS_PROPERTY_NAME, "true");
            server = new Server();
            server.startServer(new MemoryConfig(properties));
            ExpertEndpoints.roomPublisher = LiveBroker::publish;
        }
        String address = "tcp://127.0.0.1:" + port;
        String local = System.getProperty(LocalServer.PROPERTY, "");
        String[] bases = local.isEmpty() ? new String[0] : local.split(",");
        if (bases.length > 0) {
            String ws = bases.length > 1 ? bases[1] : bases[0].replaceFirst("^http", "ws");
            System.setProperty(LocalServer.PROPERTY, bases[0] + "," + ws + "," + address);
        }
        return address;
    }

    public static synchronized void stop() {
        if (server != null) {
            ExpertEndpoints.roomPublisher = null;
            server.stopServer();
            server = null;
        }
    }

    /** Sends a message from the server side to every client subscribed to the topic (what the back end pushes). */
    public static synchronized void publish(String topic, String json) {
        if (server == null) {
            return;
        }
        server.internalPublish(MqttMessageBuilders.publish()
                .topicName(topic)
                .qos(MqttQoS.AT_LEAST_ONCE)
                .retained(false)
                .payload(Unpooled.copiedBuffer(json, StandardCharsets.UTF_8))
                .build(), "stub-back-end");
    }
}
