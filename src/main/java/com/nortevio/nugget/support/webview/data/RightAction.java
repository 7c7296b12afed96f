package com.nortevio.nugget.support.webview.data;

/**
 * The button on the right of the web page's toolbar; its value is what IWebData and push messages carry.
 */
public enum RightAction {
    SHARE("share");

    private final String value;

    RightAction(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
