/*
 * Converts each incoming text frame into the package type that listeners receive.
 */
package com.nortevio.websocket.core;

import com.nortevio.iocore.IoPackage;

public abstract class MessageFactory<T extends IoPackage> {

    public abstract T create(String msg);

}
