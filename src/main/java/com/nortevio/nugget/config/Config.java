package com.nortevio.nugget.config;

import com.nortevio.domain.LocalServer;

/**
 * Build settings of the app: the analytics licence key and the live room's MQTT broker. The broker
 * URL goes through LocalServer like every other server the code names.
 */
public class Config {

    private static final String APP_KEY = "YOUR_NBS_APP_KEY";
    private static final String BROKER_URL = "ws://mqtt.stockapp.example:8083/mqtt";
    private static final String USERNAME = "nugget";
    private static final String PASSWORD = "nugget";

    private Config() {
    }

    public static String getAppKey() {
        return APP_KEY;
    }

    public static String getBrokerUrl() {
        return LocalServer.resolve(BROKER_URL);
    }

    public static String getUsername() {
        return USERNAME;
    }

    public static String getPassword() {
        return PASSWORD;
    }
}
