/*
 * Holds one eagerly created ServerConfig that every getSettings caller shares.
 */
package com.lorneza.socketprovider.config;

public class ServerConfigHolder {
    private static ServerConfig settings = new ServerConfig();

    public static ServerConfig getSettings() {
        return settings;
    }
}
