// Stand-in for the Getui push SDK (com.igexin.sdk), not served by any registry: only what this project calls.
package com.igexin.sdk.message;

/** A command result; action says which kind. */
public class GTCmdMessage {

    private int action;
    private String appid;
    private String clientId;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
