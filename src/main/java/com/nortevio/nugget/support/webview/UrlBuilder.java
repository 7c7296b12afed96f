/*
 * Rebuilds a web page address with extra query parameters. The constructor normalizes the scheme
 * and copies the existing query into a map, the with and add methods overwrite map entries, and
 * build writes the map back as the whole query.
 */
package com.nortevio.nugget.support.webview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nortevio.nugget.me.UserManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UrlBuilder {
    private Context context;
    private Uri uri;
    private HashMap<String, String> params;

    public UrlBuilder(Context context, String url) {
        this.params = new HashMap<>();
        this.context = context.getApplicationContext();
        if (!TextUtils.isEmpty(url)) {
            String urlStr = url;
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                urlStr = "http://" + url;
            }
            this.uri = Uri.parse(urlStr);
            Set<String> names = uri.getQueryParameterNames();
            if(names != null && !names.isEmpty()) {
                // Only the first value of a repeated name is kept: a?x=1&x=2 ends up with x=1
                // alone.
                for(String key : names) {
                    this.params.put(key,uri.getQueryParameter(key));
                }
            }
        }
    }

    public UrlBuilder withToken() {
        return addParam("token", UserManager.getInstance().getToken());
    }

    public UrlBuilder addParam(String key, String value) {
        this.params.put(key, value);
        return this;
    }

    /**
     * With present true, the value only replaces a key that already exists and never adds one;
     * with present false, it is always set.
     */
    public UrlBuilder addParamIfPresent(String key, String value, boolean present) {
        if (present) {
            if(this.params.containsKey(key)) {//存在同名key
                this.params.put(key, value);
            }
        } else {
            this.params.put(key, value);
        }
        return this;
    }



    public UrlBuilder withAppVersion(boolean present) {
        addParamIfPresent("appVersion", "1.8.1", present);
        return this;
    }

    public UrlBuilder withUserId() {
        this.params.put("userId", UserManager.getInstance().getUid());
        return this;
    }

    public UrlBuilder withEnv() {
        return addParam("env", "production");
    }
    public UrlBuilder withAppAlias() {
        return addParam("appAlias", "com.nortevio.nugget");
    }

    /**
     * Returns null when the constructor got a null or empty url. Parameter order follows the
     * HashMap, not the original query.
     */
    public String build() {
        if (uri == null) {
            return null;
        } else {
            Uri.Builder builder = uri.buildUpon();
            builder.clearQuery();
            for (Map.Entry<String, String> entry:params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            return builder.build().toString();
        }
    }

}
