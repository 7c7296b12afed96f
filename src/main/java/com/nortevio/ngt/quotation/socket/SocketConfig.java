/*
 * createPackage builds a new ping request (type 1, empty body) on each call, and getPeriod gives
 * 20,000 milliseconds.
 */
package com.nortevio.ngt.quotation.socket;

import com.nortevio.iocore.HeartBeatHandler;
import com.nortevio.iocore.IoPackage;

public class SocketConfig extends HeartBeatHandler {

    @Override
    public IoPackage createPackage() {
        return SocketRequest.createPing();
    }

    @Override
    public long getPeriod() {
        return 20 * 1000;
    }
}
