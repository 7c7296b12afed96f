/*
 * Receives every package ConnectionManager delivers, whether it arrived from the server or was
 * looped back locally.
 */
package com.nortevio.websocket.core;

import com.nortevio.iocore.IoPackage;

public interface MessageListener<T extends IoPackage> {
    public void onMessage(T message);
}
