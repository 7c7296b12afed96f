/*
 * Serves config values by key from a local cache, falling back to defaults from a bundled asset
 * while a server fetch fills the cache. A fetch runs on an IO thread and stores the returned map,
 * then on the main thread hands it to the per-call listener and the shared listener. Full
 * refreshes also track a status and store the server's maxTime for later requests.
 */
package com.nortevio.library.onlineconfig;

import android.content.Context;
import android.text.TextUtils;

import com.nortevio.retrofit2.ApiSubscriber;
import com.nortevio.retrofit2.error.ApiException;
import com.google.common.io.CharStreams;
import com.google.common.io.Closer;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class OnlineConfigManager {
    public static final int STATUS_LOADING = 0;
    public static final int STATUS_CACHE_LOAD = 1;
    public static final int STATUS_NETWORK_OK = 2;
    public static final int STATUS_NETWORK_ERROR = 3;
    /**
     * Parsed once from the asset; stays null after a failed load, so the next lookup retries.
     */
    private HashMap defaultConfig;
    private ConfigStorage storage = new ConfigStorage();
    private ConfigCallback listener;
    /**
     * Changed only by full requests: CACHE_LOAD when sent, then NETWORK_OK or NETWORK_ERROR;
     * single-key lookups leave it alone.
     */
    private int status = STATUS_LOADING;

    /**
     * Class-initialization holder: the instance is created on the first getInstance call, and the
     * JVM makes that creation thread-safe.
     */
    private static final class SingletonHolder {
        private static final OnlineConfigManager INSTANCE = new OnlineConfigManager();
    }

    public static OnlineConfigManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void requestConfig(final Context context, final ConfigListener configListener, final String[] names) {
        if (names == null || names.length == 0) {
            status = STATUS_CACHE_LOAD;
        }
        OnlineConfigClient.getService()
                .fetchConfigs(names, getMaxTime(context), context.getPackageName(), "android")
                .doOnNext(new Action1<HashMap<String, String>>() {
                    @Override
                    public void call(HashMap<String, String> stringStringHashMap) {
                        // Per-key requests drop maxTime before saving, so only a full refresh
                        // updates it; the same map reaches the listeners, so per-key listeners
                        // never see it.
                        if (names != null && names.length > 0) {
                            stringStringHashMap.remove("maxTime");
                        }
                        // Runs on the IO thread, since observeOn only moves the later steps to the
                        // main thread.
                        storage.saveConfig(context, stringStringHashMap);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<HashMap<String, String>>() {
                    @Override
                    public void onApiError(ApiException e) {
                        // Only a full refresh records the failure; this handler calls no listener.
                        if (names == null || names.length == 0) {
                            status = STATUS_NETWORK_ERROR;
                        }
                    }

                    public void handleResult(HashMap<String, String> result) {
                        if (names == null || names.length == 0) {
                            status = STATUS_NETWORK_OK;
                        }
                        if (configListener != null) {
                            configListener.onConfigLoaded(result);
                        }
                        if (listener != null) {
                            listener.onConfigReceived(result);
                        }
                    }

                    @Override
                    public void onNext(HashMap<String, String> result) {
                        handleResult(result);
                    }
                });
    }

    private long getMaxTime(Context context) {
        long maxTime = 0;
        String maxTimeString = storage.getString2(context, "maxTime");
        if (!TextUtils.isEmpty(maxTimeString)) {
            // A stored "1500" gives 1500; a non-numeric value throws NumberFormatException out of
            // requestConfig.
            maxTime = Long.valueOf(maxTimeString);
        }
        return maxTime;
    }

    private String getDefaultValue(Context context, String key) {
        String defaultValue = "";
        HashMap configMap = loadDefaultConfig(context);
        if (configMap != null) {
            Object o = configMap.get(key);
            // Strings come back as is; other values are re-serialized, so a 5 in the asset, parsed
            // by Gson as the double 5.0, returns "5.0".
            if (o instanceof String) {
                defaultValue = (String) o;
            } else {
                Gson gson = new Gson();
                defaultValue = gson.toJson(o);
            }
        }
        return defaultValue;
    }

    /**
     * An empty asset yields an empty map; any exception leaves the cache null, and Closer closes
     * the reader, which closes the asset stream.
     */
    private HashMap loadDefaultConfig(Context context) {
        if (defaultConfig != null) {
            return defaultConfig;
        }
        final Closer closer = Closer.create();
        try {
            InputStream inputStream = context.getAssets().open("default_online_config.json");
            InputStreamReader inputStreamReader = closer.register(new InputStreamReader(inputStream));
            String json = CharStreams.toString(inputStreamReader);
            if (TextUtils.isEmpty(json)) {
                defaultConfig = new HashMap();
            } else {
                Gson gson = new Gson();
                defaultConfig = gson.fromJson(json, HashMap.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                closer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return defaultConfig;
    }


    public String getConfig(Context context, String key) {
        return getConfig(context, key, null);
    }

    public String getConfig(Context context, String key, ConfigListener configListener) {
        String cacheValue = storage.getString2(context, key);
        String retValue = "";
        // An empty cached string counts as a miss: the default returns at once and a fetch for
        // this key starts, whose result reaches the listener later on the main thread.
        if (TextUtils.isEmpty(cacheValue)) {
            retValue = getDefaultValue(context, key);
            requestConfig(context, configListener, new String[]{key});
        } else {
            retValue = cacheValue;
            // On a hit the listener runs synchronously with a one-entry map, before getConfig
            // returns.
            if (configListener != null) {
                HashMap config = new HashMap();
                config.put(key, retValue);
                configListener.onConfigLoaded(config);
            }
        }
        return retValue;
    }

    /**
     * 刷新所有在线参数
     *
     * @param context
     */
    public void refresh(Context context) {
        // Passing no names sends no name parameter and, unlike per-key lookups, updates status and
        // stores maxTime.
        requestConfig(context, null, null);
    }

    public void setBaseUrl(String url) {
        OnlineConfigClient.setBaseUrl(url);
    }

    public interface ConfigListener {
        void onConfigLoaded(HashMap<String, String> configMap);
    }
}
