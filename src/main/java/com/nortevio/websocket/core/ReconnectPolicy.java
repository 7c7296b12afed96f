package com.nortevio.websocket.core;

/**
 * When a {@link ConnectionManager} reconnects after losing its link: at most {@code maxAttempts}
 * times in a row, {@code interval} ms after each disconnect.
 */
public class ReconnectPolicy {

    public boolean enabled = true;

    public int maxAttempts = 10;

    public long interval = 3000;
}
