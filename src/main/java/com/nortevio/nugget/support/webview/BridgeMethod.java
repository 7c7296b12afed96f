/*
 * Names of the JavaScript bridge handlers; getValue gives the string each one is registered under,
 * such as ytx:share.
 */
package com.nortevio.nugget.support.webview;

public enum BridgeMethod {
    NAVIGATE("ytx:navigate"),//跳转下个页面
    SHARE("ytx:share"),//分享
    ANALYTICS("ytx:analytics"),//数据统计
    DESTROY("ytx:destroy"),//关闭页面
    ACTION("ytx:actionInfo"); //支付、认证、登录、风险评测等状态

    private String value;

    BridgeMethod(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
