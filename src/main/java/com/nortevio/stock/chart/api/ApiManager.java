/*
 * Builds and caches one Retrofit client per service interface, all sharing a Gson set up for
 * DateTime and boolean fields and an interceptor that signs each outgoing request. Each getter
 * looks up its base URL in ApiUrls by the interface's simple name and picks the test or live table
 * from the static testMode flag. It then keeps the created service in a static field. The
 * interceptor rebuilds the headers with a client type and an MD5 signature computed from the query
 * and body parameters. testMode is read only when a service is first built, so setTestMode must
 * run before a getter's first call to affect that service.
 */
package com.nortevio.stock.chart.api;

import android.net.Uri;
import android.text.TextUtils;

import com.nortevio.retrofit2.RetrofitBuilder;
import com.nortevio.stock.chart.quote.adapter.BooleanTypeAdapter;
import com.nortevio.stock.chart.quote.adapter.DateTimeDeserializer;
import com.google.common.base.Joiner;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import org.joda.time.DateTime;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {

    /**
     * Read by buildRetrofit for logging and by every getter for choosing the URL; changing it
     * later does not touch services already cached.
     */
    private static boolean testMode;

    private static SinaBillService billService;
    private static KLineApi gmgAppService;
    private static SinaMarketService sinaProxyService;
    private static AmountApi stockService;
    private static TradeDetailApi transactionService;
    private static FinanceService financeService;
    private static SinaQuoteService quoteService;

    /**
     * Shared by every service built in this class, and public so other code can use the same
     * configuration.
     */
    public static Gson gson;

    static {
        // One adapter instance serves both the boxed and the primitive boolean type, so fields of
        // either kind are parsed the same way.
        BooleanTypeAdapter typeAdapter = new BooleanTypeAdapter();
        gson = new GsonBuilder()
                .registerTypeAdapter(DateTime.class, new DateTimeDeserializer())
                .registerTypeAdapter(Boolean.class, typeAdapter)
                .registerTypeAdapter(boolean.class, typeAdapter)
                .create();
    }

    /**
     * A null gson falls back to Gson's default converter, though every getter here passes the
     * shared instance. The signing interceptor is added to each client, so every request made
     * through these services gets the extra headers.
     */
    private static Retrofit buildRetrofit(String baseUrl, Gson gson) {
        GsonConverterFactory converterFactory = gson != null
                ? GsonConverterFactory.create(gson)
                : GsonConverterFactory.create();
        return new RetrofitBuilder()
                .setBaseUrl(baseUrl)
                .setLoggingEnabled(testMode)
                .setConnectTimeout(30)
                .setReadTimeout(30)
                .addConverterFactory(converterFactory)
                .addInterceptor(signInterceptor())
                .build();
    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes. It returns an empty string for null or
     * empty input, or when MD5 is unavailable. A digest is 16 bytes, so a successful result is 32
     * characters.
     */
    public static String md5(String hashStr) {
        String md5Str = "";
        if (TextUtils.isEmpty(hashStr)) {
            return md5Str;
        }
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            byte[] md5bytes = messageDigest.digest(hashStr.getBytes());

            for (byte md5byte : md5bytes) {
                // Masking with 0xFF maps a negative byte into 0 to 255, so byte -1 becomes 255 and
                // hex "ff" rather than a sign-extended "ffffffff".
                String strHex = Integer.toHexString(((int) md5byte) & 0xFF);

                // Single-digit values are padded so each byte takes exactly two characters; for
                // example, 10 gives "a" and is written as "0a".
                if (strHex.length() == 1) {
                    md5Str = md5Str + "0" + strHex;
                } else {
                    md5Str = md5Str + strHex;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5Str;
    }

    /**
     * Serializes the body into memory through an Okio buffer and decodes the bytes as UTF-8.
     */
    private static String requestBodyToString(RequestBody body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BufferedSink sink = Okio.buffer(Okio.sink(bytes));
        body.writeTo(sink);
        // The sink buffers its writes, so it must be flushed before the bytes are read, or the
        // tail of the body would be missing from the string.
        sink.flush();
        String string = new String(bytes.toByteArray(), Charset.forName("utf-8"));
        sink.close();
        return string;
    }

    // Adds the client type and the request signature to every request's headers.
    private static Interceptor signInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request originRequest = chain.request();
                Request.Builder builder = originRequest.newBuilder();
                // The new set holds the original headers plus the added ones, and builder.headers
                // replaces the request's headers with it.
                Headers headers = withSign(originRequest);
                builder.headers(headers);
                return chain.proceed(builder.build());
            }

            // The sign header is left out when computeSign returns null or empty, which happens
            // when building the signature throws.
            private Headers withSign(Request originRequest) {
                Headers headers = originRequest.headers();

                if (headers != null) {
                    Headers.Builder builder = headers.newBuilder();
                    builder.add("clienttype", "android");
                    String sign = computeSign(originRequest);
                    if (!TextUtils.isEmpty(sign)) {
                        builder.add("sign", sign);
                    }
                    headers = builder.build();
                }
                return headers;
            }
        };
    }

    /**
     * The signature is the MD5 of three parts joined: the parameters as a JSON object, their names
     * joined by commas, and a fixed key. Query parameters go in first, then form parameters from
     * the body. A body parameter with the same name replaces the value but keeps the query one's
     * position. Example: query a=1&b=2 with body b=3 hashes {"a":"1","b":"3"} then a,b then the
     * key. With no parameters the input is "{}" plus the key. Any exception gives null.
     */
    private static String computeSign(Request originRequest) {
        String signString = null;
        try {
            HttpUrl url = originRequest.url();
            if (url == null) {
                return null;
            }
            String query = url.query();
            LinkedHashMap<String, Object> values = new LinkedHashMap<>();
            if (!TextUtils.isEmpty(query)) {
                parseQueryInto(values, query);
            }
            RequestBody body = originRequest.body();
            if (body != null) {
                // body 不为空的情况
                String bodyToString = requestBodyToString(body);
                if (!TextUtils.isEmpty(bodyToString)) {
                    parseQueryInto(values, bodyToString);
                }
            }
            String valueSource = "{}";
            String keyString = "";
            if (!values.isEmpty()) {
                //values 不为空
                Gson newGson = new GsonBuilder().disableHtmlEscaping().create();
                valueSource = newGson.toJson(values);
                keyString = Joiner.on(",").join(values.keySet());
            }
            String key = "SIGN_SECRET_PLACEHOLDER";
            signString = md5(valueSource + keyString + key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signString;
    }

    /**
     * Parses a URL-encoded string by attaching it to a dummy URL so Android's Uri can split it.
     * Each distinct name is stored with its first decoded value, and a missing or empty value is
     * stored as an empty string. Keys already in the map are overwritten.
     */
    private static void parseQueryInto(LinkedHashMap<String, Object> values, String query) {
        if (!TextUtils.isEmpty(query)) {
            Uri uri = Uri.parse("http://127.0.0.1" + "?" + query);
            for (String key : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(key);
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                values.put(key, value);
            }
        }
    }

    public static void setTestMode(boolean testMode) {
        ApiManager.testMode = testMode;
    }


    /**
     * Each getter builds its service on the first call and returns the cached one afterwards. The
     * lookup key is the interface's simple name, so it must match a key in the ApiUrls tables.
     */
    public static SinaMarketService getSinaProxyService() {
        return sinaProxyService != null ? sinaProxyService :
                (sinaProxyService = buildRetrofit(ApiUrls.getBaseUrl(testMode, SinaMarketService.class.getSimpleName()), gson).create(SinaMarketService.class));
    }

    public static SinaBillService getBillService() {
        return billService != null ? billService :
                (billService = buildRetrofit(ApiUrls.getBaseUrl(testMode, SinaBillService.class.getSimpleName()), gson).create(SinaBillService.class));
    }

    public static KLineApi getAppService() {
        return gmgAppService != null ? gmgAppService :
                (gmgAppService = buildRetrofit(ApiUrls.getBaseUrl(testMode, KLineApi.class.getSimpleName()), gson).create(KLineApi.class));
    }


    public static AmountApi getStockService() {
        return stockService != null ? stockService :
                (stockService = buildRetrofit(ApiUrls.getBaseUrl(testMode, AmountApi.class.getSimpleName()), gson).create(AmountApi.class));
    }


    public static TradeDetailApi getTransactionService() {
        return transactionService != null ? transactionService :
                (transactionService = buildRetrofit(ApiUrls.getBaseUrl(testMode, TradeDetailApi.class.getSimpleName()), gson).create(TradeDetailApi.class));
    }

    public static FinanceService getFinanceService() {
        return financeService != null ? financeService :
                (financeService = buildRetrofit(ApiUrls.getBaseUrl(testMode, FinanceService.class.getSimpleName()), gson).create(FinanceService.class));
    }

    /**
     * In the live table this service shares its gmg-app base URL with KLineApi and FinanceService
     * but still gets its own Retrofit client.
     */
    public static SinaQuoteService getQuoteService() {
        return quoteService != null ? quoteService :
                (quoteService = buildRetrofit(ApiUrls.getBaseUrl(testMode, SinaQuoteService.class.getSimpleName()), gson).create(SinaQuoteService.class));
    }
}
