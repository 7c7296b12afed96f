/*
 * Connection settings built on PackageStore: a reconnect switch, a retry limit, a timeout in
 * milliseconds, and a heartbeat switch that isHeartbeatEnabled reports.
 */
package com.lorneza.socketprovider.config;

import com.nortevio.iocore.PackageStore;

/**
 * 行情的基础设置
 */
public class QuoteConfig extends PackageStore {
    public boolean reconnectEnabled = true;
    public int maxRetries = 10;
    public long timeoutMillis = 5000L;

    public boolean heartbeatEnabled = true;

    @Override
    public boolean isHeartbeatEnabled() {
        return heartbeatEnabled;
    }
}
