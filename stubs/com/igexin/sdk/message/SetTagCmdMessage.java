// Stand-in for the Getui push SDK (com.igexin.sdk), not served by any registry: only what this project calls.
package com.igexin.sdk.message;

/** The result of a set-tag command. */
public class SetTagCmdMessage extends GTCmdMessage {

    private String sn;
    private String code;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
