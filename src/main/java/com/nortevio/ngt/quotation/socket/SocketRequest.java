/*
 * Carries a text payload as an IoPackage. The body is the payload as stored, and getType reports 1
 * for pings (empty payload) and 3 for subscriptions. getPrimaryKey is always null.
 */
package com.nortevio.ngt.quotation.socket;

import com.nortevio.iocore.IoPackage;

public class SocketRequest implements IoPackage {

    public String payload;
    /**
     * Defaults to 3, so a plain constructor call gets the same type as ofSubscription.
     */
    public int type = 3;

    public SocketRequest(String payload) {
        this.payload = payload;
    }

    public static SocketRequest ofSubscription(String request) {
        SocketRequest socketRequest = new SocketRequest(request);
        socketRequest.setType(3);
        return socketRequest;
    }

    public static SocketRequest createPing(){
        SocketRequest socketRequest = new SocketRequest("");
        socketRequest.setType(1);
        return socketRequest;
    }

    @Override
    public String getBody() {
        return payload;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getPrimaryKey() {
        return null;
    }
}
