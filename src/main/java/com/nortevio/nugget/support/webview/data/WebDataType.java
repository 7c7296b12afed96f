package com.nortevio.nugget.support.webview.data;

/**
 * Where the page of an {@link IWebData} comes from.
 */
public enum WebDataType {
    LOAD_FROM_URL
}
