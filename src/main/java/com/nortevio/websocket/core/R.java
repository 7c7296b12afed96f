package com.nortevio.websocket.core;

/**
 * A class to make resource access much easier.
 */
public final class R {

    public final static class string {
        public final static int app_name = 0x7f0d0023;
    }
}
