/*
 * Builds a Retrofit instance per ServerName with a shared converter, logging switched by Logger,
 * and an interceptor that rewrites each request's headers. The interceptor adds client, market,
 * version and optional authorization headers from the static requestInfo, followed by a sign
 * header. To build the sign, query and body parameters are merged into one insertion-ordered map,
 * written as JSON, followed by the comma-joined keys and a fixed suffix, and then MD5-hexed.
 * setRequestInfo must be called before the first request goes out.
 */
package com.nortevio.httpprovider;

import android.net.Uri;
import android.text.TextUtils;

import com.nortevio.domain.DomainManager;
import com.nortevio.domain.config.ServerName;
import com.nortevio.httpprovider.converter.GsonConverterFactory2;
import com.nortevio.logutil.Logger;
import com.nortevio.retrofit2.RetrofitBuilder;

import com.google.common.base.Joiner;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedHashMap;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

import retrofit2.Retrofit;

/**
 * RetrofitFactory
 */
@NBSInstrumented
public class RetrofitFactory {
    /**
     * Read at request time, not at build time, so replacing it changes the headers of clients that
     * were already built.
     */
    private static RequestInfo requestInfo;

    /**
     * The base URL is looked up once here, so a later environment change does not reach the
     * returned instance.
     */
    public static Retrofit createRetrofit(ServerName name) {
        RetrofitBuilder builder = new RetrofitBuilder()
                .addConverterFactory(GsonConverterFactory2.create2())
                .setBaseUrl(DomainManager.getServerUrl(name))
                .setLoggingEnabled(Logger.isEnabled());
        builder.addInterceptor(createSignInterceptor());
        return builder.build();
    }

    private static Interceptor createSignInterceptor() {
        return new Interceptor() {
            // Headers.Builder.add appends rather than replaces, so a same-named header already on
            // the request is kept alongside the new one. A null market type or app version makes
            // add throw.
            private Headers addHeaders(Request originalRequest) {
                Headers headers = originalRequest.headers();
                if (headers != null) {
                    Headers.Builder aBuilder = headers.newBuilder();
                    aBuilder.add("clienttype", "android");
                    aBuilder.add("marketType", requestInfo.getMarketType());
                    aBuilder.add("appVersion", requestInfo.getAppVersion());
                    if (!TextUtils.isEmpty(requestInfo.getAuthorization())) {
                        aBuilder.add("authorization", requestInfo.getAuthorization());
                    }
                    String sign = buildSign(originalRequest);
                    // A null or empty sign, which buildSign returns on any failure, leaves the
                    // sign header out instead of failing the request.
                    if (!TextUtils.isEmpty(sign)) {
                        aBuilder.add("sign", sign);
                    }
                    headers = aBuilder.build();
                }
                return headers;
            }

            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();

                return chain.proceed(request.newBuilder()
                        .headers(addHeaders(request))
                        .build());
            }
        };
    }

    /**
     * Returns "" for null or empty input and when MD5 is unavailable; otherwise it returns 32
     * lowercase hex digits. The input bytes come from the platform default charset.
     */
    public static String md5Hex(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bArr = messageDigest.digest(s.getBytes());
            String digestString = "";
            for (byte aBArr : bArr) {
                // Masking with 255 maps the signed byte into 0..255: byte -1 gives 255 and "ff",
                // while byte 10 gives "a", which the next step pads to "0a".
                String shaHex = Integer.toHexString(aBArr & 255);
                if (shaHex.length() == 1) {
                    digestString += "0";
                }
                digestString += shaHex;
            }
            return digestString;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String readRequestBody(RequestBody request) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Sink sink = Okio.sink(bos);
        BufferedSink bufferedSink = Okio.buffer(sink);
        request.writeTo(bufferedSink);
        // The flush pushes the buffered bytes into the array stream; without it, toByteArray could
        // miss them.
        bufferedSink.flush();
        String result = new String(bos.toByteArray(), Charset.forName("utf-8"));
        bufferedSink.close();
        return result;
    }

    /**
     * Adds each distinct parameter name with its first decoded value, and an empty or missing
     * value becomes "". A name already in the map gets the new value but keeps its original
     * position.
     */
    private static void parseQuery(LinkedHashMap<String, Object> queryMap, String query) {
        if (TextUtils.isEmpty(query))
            return;
        // Uri.getQueryParameter decodes + as a space, so literal plus signs are escaped first:
        // "a=x+y" then yields x+y rather than "x y".
        query = query.replaceAll("\\+", "%2B");
        Uri uri = Uri.parse("http://127.0.0.1?" + query);
        Iterator<String> iterable = uri.getQueryParameterNames().iterator();
        while (iterable.hasNext()) {
            String name = iterable.next();
            String value = uri.getQueryParameter(name);
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            queryMap.put(name, value);
        }
    }

    /**
     * Parses the URL query first and the body second, so a body value overwrites a same-named
     * query value. For example, query b=2 and body a=1 give {"b":"2","a":"1"}, then "b,a", then
     * the suffix, before hashing. With no parameters at all, the input is {} with no keys. Any
     * exception yields null.
     */
    private static String buildSign(Request original) {
        try {
            HttpUrl url = original.url();
            if (url == null)
                return null;
            String query = url.query();

            LinkedHashMap<String, Object> queryMap = new LinkedHashMap<String, Object>();
            if (!TextUtils.isEmpty(query)) {
                parseQuery(queryMap, query);
            }

            RequestBody body = original.body();
            if (body != null) {
                String bq = readRequestBody(body);
                if (!TextUtils.isEmpty(bq)) {
                    parseQuery(queryMap, bq);
                }
            }

            String queryStr = "{}";
            String queryKeys = "";
            if (!queryMap.isEmpty()) {
                // HTML escaping is off, so characters such as = and & appear literally in the JSON
                // instead of as unicode escapes.
                final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                queryStr = NBSGsonInstrumentation.toJson(gson, queryMap);
                queryKeys = Joiner.on(",").join(queryMap.keySet());
            }
            String sig = queryStr + queryKeys + "SIGN_SALT_PLACEHOLDER";
            String sign = md5Hex(sig);
            // the salt is kept out of the log
            Logger.debug("----", "signStr: " + queryStr + queryKeys + ", sign: " + sign);
            return sign;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setRequestInfo(RequestInfo requestInfo) {
        RetrofitFactory.requestInfo = requestInfo;
    }

}
