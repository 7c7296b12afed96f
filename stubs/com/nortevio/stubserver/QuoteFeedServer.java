// Stand-in for Sina's quote websocket feed (ws://hq.sinajs.cn/wskt), which can't be had here: a websocket
// server (Java-WebSocket's WebSocketServer) on this machine that speaks what the app's
// ngt.quotation.socket.QuotationSocketClient and its parsers implement. The client sends "=name1,name2,..."
// (its whole list each time; an empty text frame is its heartbeat); the server answers at once and then
// every tick with one "name=value" line a frame for each name it has data for, computed by
// QuoteFeedMarket from data/stocks.csv with prices that move from tick to tick.
package com.nortevio.stubserver;

import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class QuoteFeedServer {

    /** Seed of the price walk, so that a run can be repeated. */
    public static final long SEED = 20240607L;
    /** Milliseconds between two pushes (one simulated minute of trading). */
    public static final long TICK_MILLIS = 1000;

    private static Feed running;

    private QuoteFeedServer() {
    }

    /** Starts the feed on 127.0.0.1, any free port; returns the port. */
    public static int start() throws IOException {
        return start(0);
    }

    /**
     * Starts the feed once on 127.0.0.1 and the given port (0: any free port) and returns the port it
     * listens on; a second call returns the running feed's port. Any path is accepted, e.g. the
     * /hq.sinajs.cn/wskt?list=sh600000 that com.nortevio.domain.LocalServer makes of the app's URL.
     */
    public static synchronized int start(int port) throws IOException {
        if (running != null) {
            return running.getPort();
        }
        Feed feed = new Feed(port, QuoteFeedMarket.load(SEED));
        feed.start();
        try {
            if (!feed.started.await(10, TimeUnit.SECONDS)) {
                throw new IOException("quote feed did not start");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        if (feed.startError != null) {
            throw new IOException("quote feed did not start", feed.startError);
        }
        feed.ticker.scheduleAtFixedRate(feed::tick, TICK_MILLIS, TICK_MILLIS, TimeUnit.MILLISECONDS);
        running = feed;
        return feed.getPort();
    }

    /** The running feed's port, or -1. */
    public static synchronized int port() {
        return running == null ? -1 : running.getPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.ticker.shutdownNow();
            try {
                running.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            running = null;
        }
    }

    /** The running feed's market (its current prices), or null. */
    public static synchronized QuoteFeedMarket market() {
        return running == null ? null : running.market;
    }

    /** The last line the running feed sent for a name, or null. */
    public static synchronized String lastSent(String name) {
        return running == null ? null : running.lastSent.get(name);
    }

    /** The names that the open connections of the running feed have subscribed. */
    public static synchronized Set<String> subscribedNames() {
        Set<String> names = new LinkedHashSet<>();
        if (running != null) {
            for (WebSocket connection : running.getConnections()) {
                names.addAll(namesOf(connection));
            }
        }
        return names;
    }

    private static final class Feed extends WebSocketServer {

        private final QuoteFeedMarket market;
        private final CountDownLatch started = new CountDownLatch(1);
        private volatile Exception startError;
        private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "QuoteFeedServer-tick");
            thread.setDaemon(true);
            return thread;
        });
        private final Map<String, String> lastSent = new ConcurrentHashMap<>();

        Feed(int port, QuoteFeedMarket market) {
            super(new InetSocketAddress("127.0.0.1", port));
            this.market = market;
            setReuseAddr(true);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        /** A connection starts with the names of its URL's list parameter, as the feed's URLs carry one. */
        @Override
        public void onOpen(WebSocket connection, ClientHandshake handshake) {
            List<String> names = new ArrayList<>();
            String resource = handshake.getResourceDescriptor();
            int query = resource == null ? -1 : resource.indexOf('?');
            if (query >= 0) {
                for (String pair : resource.substring(query + 1).split("&")) {
                    if (pair.startsWith("list=")) {
                        names.addAll(parseNames(decode(pair.substring("list=".length()))));
                    }
                }
            }
            connection.setAttachment(names);
            push(connection);
        }

        /** "=a,b,c" replaces the connection's list and is answered at once; anything else (heartbeat) is not. */
        @Override
        public void onMessage(WebSocket connection, String message) {
            if (message != null && message.startsWith("=")) {
                connection.setAttachment(parseNames(message.substring(1)));
                push(connection);
            }
        }

        @Override
        public void onClose(WebSocket connection, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket connection, Exception e) {
            if (connection == null) {
                // the server itself failed (e.g. the port is taken)
                startError = e;
                started.countDown();
            }
        }

        private void tick() {
            try {
                market.tick();
                for (WebSocket connection : getConnections()) {
                    push(connection);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        /** One frame a line, so that a line the client cannot decode does not cost it the others. */
        private void push(WebSocket connection) {
            for (String name : namesOf(connection)) {
                String line = market.line(name);
                if (line != null && connection.isOpen()) {
                    try {
                        connection.send(line);
                        lastSent.put(name, line);
                    } catch (WebsocketNotConnectedException e) {
                        return; // closed meanwhile
                    }
                }
            }
        }
    }

    private static List<String> namesOf(WebSocket connection) {
        List<String> names = connection.getAttachment();
        return names == null ? Collections.<String>emptyList() : names;
    }

    private static List<String> parseNames(String list) {
        Set<String> names = new LinkedHashSet<>();
        for (String name : list.split(",")) {
            if (!name.trim().isEmpty()) {
                names.add(name.trim());
            }
        }
        return new ArrayList<>(names);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            return s;
        }
    }
}
