/*
 * Default factory, which wraps every text frame unchanged in a TextMessage.
 */
package com.nortevio.websocket.core;

import com.nortevio.iocore.IoPackage;

public class StringMessageFactory extends MessageFactory<IoPackage> {

    @Override
    public IoPackage create(String msg) {
        return new TextMessage(msg);
    }

}
