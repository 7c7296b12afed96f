package com.nortevio.httpprovider.data;

/**
 * Wrapper for a single online count; the only constructor requires that count.
 */
public class OnlineNum {

    public int online;

    public OnlineNum(int online) {
        this.online = online;
    }
}
