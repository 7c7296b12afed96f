/*
 * Fluent builder that assembles a Retrofit instance and its OkHttp client from the fields the
 * setters fill. build sets the converter and call adapter factories, falling back to Gson and the
 * error-mapping Rx adapter on the IO scheduler when none were registered, then attaches a client
 * whose timeouts and interceptors come from the same fields.
 */
package com.nortevio.retrofit2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

public class RetrofitBuilder {
    private String baseUrl;
    /**
     * Timeouts are in seconds; connect defaults to 30 and read to 20.
     */
    private int connectTimeout = 30;
    private int readTimeout = 20;
    private int writeTimeout;
    private boolean loggingEnabled;
    /**
     * Linked sets keep registration order, which is the order handed to Retrofit, and drop a
     * factory added twice.
     */
    private Set<Converter.Factory> converterFactories = new LinkedHashSet<>();
    private Set<CallAdapter.Factory> callAdapterFactories = new LinkedHashSet<>();
    /**
     * Created lazily on the first addInterceptor call; it stays null when no interceptor was ever
     * added.
     */
    private volatile List<Interceptor> interceptors;

    public RetrofitBuilder setLoggingEnabled(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
        return this;
    }

    public RetrofitBuilder setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public RetrofitBuilder setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public RetrofitBuilder setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    private OkHttpClient buildClient() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS);
        // A zero or negative write timeout leaves OkHttp's default in place.
        if (writeTimeout > 0) {
            builder.writeTimeout(writeTimeout, TimeUnit.SECONDS);
        }
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        // The logging interceptor is added after the custom ones, so at BODY level it logs each
        // request as they have already changed it.
        if (loggingEnabled) {
            final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }
        return builder.build();
    }

    public RetrofitBuilder addConverterFactory(Converter.Factory factory) {
        // Null factories are skipped without error.
        if (factory != null) {
            converterFactories.add(factory);
        }
        return this;
    }

    public RetrofitBuilder addInterceptor(Interceptor interceptor) {
        if (interceptors == null) {
            synchronized (RetrofitBuilder.class) {
                if (interceptors == null) {
                    interceptors = new ArrayList<>();
                }
            }
        }

        interceptors.add(interceptor);
        return this;
    }

    public Retrofit build() {
        // baseUrl must have been set before build; Retrofit rejects a null base URL.
        final Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl);
        if (converterFactories.isEmpty()) {
            builder.addConverterFactory(GsonConverterFactory.create());
        } else {
            for (Converter.Factory converterFactory : converterFactories) {
                builder.addConverterFactory(converterFactory);
            }
        }

        if (callAdapterFactories.isEmpty()) {
            builder.addCallAdapterFactory(ErrorHandlingCallAdapterFactory.create(Schedulers.io()));
        } else {
            for (CallAdapter.Factory factory : callAdapterFactories) {
                builder.addCallAdapterFactory(factory);
            }
        }
        // A new OkHttp client is built on every build call.
        builder.client(buildClient());
        return builder.build();
    }
}
