/*
 * Holds the settings of one web page, filled in by a builder: the builder collects the page source
 * and address plus optional extras, then build hands the builder to the protected constructor,
 * which reads each field from it once. WebViewData has no setters, so a different value means
 * building a new object. The constructor accepts any BaseBuilder, so a subclass with its own
 * builder can reuse it.
 */
package com.nortevio.nugget.support.webview.data;

import java.util.HashMap;

/**
 * The usual IWebData, made with {@link Builder}: a page, its title, the toolbar's right action and
 * what it shares, the analytics properties of the page and whether the page reloads when shown again.
 */
public class WebViewData implements IWebData {
    private WebDataType type;
    private String url;
    private String title;
    private String rightAction;
    private Share share;
    private HashMap<String, Object> sensorsData;
    private boolean canReload;

    /**
     * Field values are taken from the builder at this moment, so later builder calls do not reach
     * this object, though the sensorsData map is the same instance the builder held.
     */
    protected WebViewData(BaseBuilder<?> builder) {
        this.type = builder.type;
        this.url = builder.url;
        this.title = builder.title;
        this.rightAction = builder.rightAction;
        this.share = builder.share;
        this.sensorsData = builder.sensorsData;
        this.canReload = builder.canReload;
    }

    @Override
    public WebDataType getType() {
        return type;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getRightAction() {
        return rightAction;
    }

    @Override
    public Share getShare() {
        return share;
    }

    @Override
    public HashMap<String, Object> getSensorsData() {
        return sensorsData;
    }

    @Override
    public boolean canReload() {
        return canReload;
    }

    /**
     * T is the type build returns; each setter returns this typed as BaseBuilder<T>, so a chain
     * such as new Builder(LOAD_FROM_URL, url).title(t).build() still yields a WebViewData.
     */
    public abstract static class BaseBuilder<T extends IWebData> {
        protected WebDataType type;
        protected String url;
        protected String title;
        protected String rightAction;
        protected Share share;
        protected HashMap<String, Object> sensorsData;
        /**
         * Pages reload when shown again unless canReload(false) is called; title, rightAction,
         * share and sensorsData stay null when not set.
         */
        protected boolean canReload = true;

        public BaseBuilder(WebDataType type, String url) {
            this.type = type;
            this.url = url;
        }

        public BaseBuilder<T> title(String title) {
            this.title = title;
            return this;
        }

        public BaseBuilder<T> rightAction(String rightAction) {
            this.rightAction = rightAction;
            return this;
        }

        public BaseBuilder<T> share(Share share) {
            this.share = share;
            return this;
        }

        /**
         * The map is stored as given, not copied, so changes made to it after this call show in
         * the built data.
         */
        public BaseBuilder<T> withSensorsData(HashMap<String, Object> sensorsData) {
            this.sensorsData = sensorsData;
            return this;
        }

        public BaseBuilder<T> canReload(boolean canReload) {
            this.canReload = canReload;
            return this;
        }

        public abstract T build();
    }

    public static class Builder extends BaseBuilder<WebViewData> {
        public Builder(WebDataType type, String url) {
            super(type, url);
        }

        @Override
        public WebViewData build() {
            return new WebViewData(this);
        }
    }
}
