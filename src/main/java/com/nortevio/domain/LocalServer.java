package com.nortevio.domain;

/**
 * The one setting that points every server the code names at this machine: the system property
 * {@code nugget.localServer} (for example {@code http://127.0.0.1:8765}). Set, a URL such as
 * {@code https://api.stockapp.example/xltg-api/} resolves to
 * {@code http://127.0.0.1:8765/api.stockapp.example/xltg-api/}, so the local back end still knows
 * which server was meant. A second address after a comma serves the websocket URLs
 * ({@code http://127.0.0.1:8765,ws://127.0.0.1:8766}); without one they go to the first with a ws
 * scheme. A third address is the MQTT broker ({@code tcp://127.0.0.1:1883}); a URL ending in
 * {@code /mqtt} (the broker's websocket path) then resolves to it. Unset, the code's own URLs stand.
 */
public final class LocalServer {

    public static final String PROPERTY = "nugget.localServer";

    private LocalServer() {
    }

    public static String resolve(String url) {
        String local = System.getProperty(PROPERTY);
        int hostStart = url == null ? -1 : url.indexOf("://");
        if (local == null || local.isEmpty() || hostStart < 0) {
            return url;
        }
        String[] bases = local.split(",");
        // already resolved (e.g. a URL from DomainManager handed to a client that resolves again)
        for (String base : bases) {
            if (url.equals(base) || url.startsWith(base + "/")) {
                return url;
            }
        }
        if (bases.length > 2 && url.endsWith("/mqtt")) {
            return bases[2];
        }
        String base = !url.startsWith("ws") ? bases[0]
                : bases.length > 1 ? bases[1] : bases[0].replaceFirst("^http", "ws");
        return base + "/" + url.substring(hostStart + 3);
    }
}
