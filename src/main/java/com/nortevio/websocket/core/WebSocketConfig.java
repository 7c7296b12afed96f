package com.nortevio.websocket.core;

/**
 * Switches of the websocket library.
 */
public class WebSocketConfig {

    /**
     * Turns the library's log output on or off.
     */
    public static void setDebug(boolean debug) {
        Logger.setEnabled(debug);
    }
}
