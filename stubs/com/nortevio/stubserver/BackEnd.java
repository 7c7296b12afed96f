// Stand-in for the app's HTTP back ends (every ServerName of ServerUrlConfig, the DomainLink hosts and Sina's HTTP
// hosts), which can't be had here: one small HTTP server on this machine. Each endpoint computes its answer from the
// data files in data/ beside this file and from what earlier calls stored. The setting
// com.nortevio.domain.LocalServer points the app's URLs here; the first path segment names the server that was meant.
package com.nortevio.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.nortevio.domain.LocalServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackEnd {

    /** One endpoint: returns an object that is sent as JSON, or a String sent as it is. */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    /** A request as an endpoint sees it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Matcher match;
        public final Map<String, List<String>> params = new LinkedHashMap<>();
        public final Map<String, List<String>> headers;
        /** The request body as sent (a JSON body is not parsed into params). */
        public String body;

        Call(String method, String path, Matcher match, Map<String, List<String>> headers) {
            this.method = method;
            this.path = path;
            this.match = match;
            this.headers = headers;
        }

        /** A query or form parameter, or null. */
        public String param(String name) {
            List<String> values = params.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        public List<String> params(String name) {
            List<String> values = params.get(name);
            return values == null ? new ArrayList<String>() : values;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }
    }

    /** Thrown by an endpoint for an error answer: the HTTP status and the Result envelope as body. */
    public static final class Failure extends Exception {
        public final int status;
        public final Object body;

        public Failure(int status, int code, String message) {
            super(message);
            this.status = status;
            this.body = result(code, message, null);
        }
    }

    private static final Map<String, Route> routes = new LinkedHashMap<>();
    private static final Map<String, Pattern> patterns = new LinkedHashMap<>();
    private static final Gson gson = new Gson();
    private static HttpServer server;

    private BackEnd() {
    }

    /**
     * Starts the back end once on 127.0.0.1 (any free port) and points the app's URLs at it.
     * Returns the base URL, for example http://127.0.0.1:40123.
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", BackEnd::handle);
            server.start();
            Endpoints.registerAll();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(LocalServer.PROPERTY, base);
        return base;
    }

    /**
     * Starts every stand-in server (this back end, the quotation feed, the live room's MQTT broker)
     * and points the setting at all three. Returns the setting's value.
     */
    public static synchronized String startAll() throws IOException {
        String base = start();
        int feed = QuoteFeedServer.start();
        System.setProperty(LocalServer.PROPERTY, base + ",ws://127.0.0.1:" + feed);
        LiveBroker.start();
        return System.getProperty(LocalServer.PROPERTY);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            System.clearProperty(LocalServer.PROPERTY);
        }
    }

    /**
     * Adds an endpoint. pathRegex is matched against the whole path after the server's host segment
     * and may capture groups, for example "xltg-stock/chiefs/(\\d+)".
     */
    public static synchronized void route(String method, String pathRegex, Route route) {
        String key = method + " " + pathRegex;
        routes.put(key, route);
        patterns.put(key, Pattern.compile(pathRegex));
    }

    /** The answer envelope of the app's back end (httpprovider.data.Result). */
    public static Map<String, Object> result(int code, String message, Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("message", message);
        result.put("data", data);
        return result;
    }

    public static Map<String, Object> ok(Object data) {
        return result(0, "", data);
    }

    /** Sina's answer envelope (httpprovider.data.SinaResult): {"result": {"status": {"code": 0}, "data": ...}}. */
    public static Map<String, Object> sina(Object data) {
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("code", 0);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", status);
        result.put("data", data);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", result);
        return answer;
    }

    /** Reads data/NAME beside this file (from the project root, where the tests and the start run). */
    public static JsonElement data(String name) throws IOException {
        File file = new File("stubs/com/nortevio/stubserver/data", name);
        return new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        byte[] raw = null; // an answer given as bytes goes out as it is (the Sina suggest answer is GBK)
        try {
            String path = exchange.getRequestURI().getRawPath();
            String method = exchange.getRequestMethod();
            // drop the leading "/" and the host segment that LocalServer kept
            String rest = path.replaceFirst("^/[^/]*/?", "");
            Call call = null;
            Route route = null;
            synchronized (BackEnd.class) {
                for (Map.Entry<String, Pattern> e : patterns.entrySet()) {
                    if (!e.getKey().startsWith(method + " ")) {
                        continue;
                    }
                    Matcher m = e.getValue().matcher(rest);
                    if (m.matches()) {
                        call = new Call(method, rest, m, exchange.getRequestHeaders());
                        route = routes.get(e.getKey());
                        break;
                    }
                }
            }
            if (route == null) {
                status = 404;
                body = gson.toJson(result(404, "no such endpoint: " + method + " " + path, null));
            } else {
                parseParams(call.params, exchange.getRequestURI().getRawQuery());
                parseParams(call.params, call.body = readBody(exchange.getRequestBody()));
                Object answer = route.answer(call);
                raw = answer instanceof byte[] ? (byte[]) answer : null;
                body = raw != null ? "" : answer instanceof String ? (String) answer : gson.toJson(answer);
            }
        } catch (Failure f) {
            status = f.status;
            body = gson.toJson(f.body);
        } catch (Exception e) {
            status = 500;
            body = gson.toJson(result(500, String.valueOf(e), null));
        }
        byte[] bytes = raw != null ? raw : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("<!DOCTYPE html>") ? "text/html; charset=utf-8"
                : "application/json; charset=utf-8"); // the H5 pages (WebEndpoints) are HTML
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    private static void parseParams(Map<String, List<String>> params, String encoded) throws IOException {
        if (encoded == null || encoded.isEmpty() || encoded.startsWith("{") || encoded.startsWith("[")) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }
}
