package com.nortevio.nugget.support.webview.data;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What WebViewActivity shows: travels in the intent extra "web_data".
 */
public interface IWebData extends Serializable {
    WebDataType getType();

    String getUrl();

    String getTitle();

    /** A {@link RightAction} value, or null for no button on the right of the toolbar. */
    String getRightAction();

    Share getShare();

    HashMap<String, Object> getSensorsData();

    boolean canReload();
}
