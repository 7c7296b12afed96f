// Stand-in for the app's HTTP back ends: the endpoints of the home screen, the watch-list and the stock search
// (hot stocks, star stock and diagnosis counts, the user's watch-list, hot searches, Sina's suggest). Part of BackEnd.
package com.nortevio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.Charset;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class HomeEndpoints {

    /** Watch-lists saved by users: uid -> the list as last saved (the app's optionalList items). */
    static final Map<String, JsonArray> watchLists = new ConcurrentHashMap<>();
    /** How often each stock was found by the suggest search: symbol -> count. */
    static final Map<String, Integer> searchCounts = new ConcurrentHashMap<>();

    private HomeEndpoints() {
    }

    static void register() {
        // Watch-list (HomeService.getOptionalStocks): the list the user saved last, empty before any save.
        // Needs a login; the uid header names whose list.
        BackEnd.route("GET", "xltg-stock/fetch/user/optional", call -> {
            String uid = loggedInUid(call);
            JsonArray saved = watchLists.get(uid);
            return BackEnd.ok(saved == null ? new JsonArray() : saved);
        });
        // Watch-list save (HomeService.saveOptionalStocks): keeps the list sent in "optionalList" (a JSON
        // array) for the user, each item checked against the stocks of data/stocks.csv.
        BackEnd.route("POST", "xltg-stock/sync/user/optional", call -> {
            String uid = loggedInUid(call);
            String list = call.param("optionalList");
            if (list == null) {
                throw new BackEnd.Failure(400, 400, "optionalList is required");
            }
            Map<String, QuoteFeedMarket.Instrument> known = instruments();
            JsonArray kept = new JsonArray();
            for (JsonElement e : new JsonParser().parse(list).getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                String symbol = item.get("securityMarket").getAsString() + item.get("securityNo").getAsString();
                if (!known.containsKey(symbol)) {
                    throw new BackEnd.Failure(400, 400, "unknown stock: " + symbol);
                }
                kept.add(item);
            }
            if (kept.size() > 200) {
                throw new BackEnd.Failure(400, 400, "a watch-list holds at most 200 stocks");
            }
            watchLists.put(uid, kept);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("uid", uid);
            data.put("count", kept.size());
            return BackEnd.ok(data);
        });

        // Hot searches (HomeService.getHotStocks): the stocks that the suggest search found most often,
        // then the rest in the order of data/stocks.csv, nine at most (the search page shows them three by three).
        BackEnd.route("GET", "xltg-stock/fetch/stock/hotSearch", call -> {
            List<QuoteFeedMarket.Instrument> stocks = new ArrayList<>();
            for (QuoteFeedMarket.Instrument i : instruments().values()) {
                if (!i.index) {
                    stocks.add(i);
                }
            }
            stocks.sort(Comparator.comparingInt(i -> -searchCounts.getOrDefault(i.symbol, 0)));
            List<Map<String, Object>> data = new ArrayList<>();
            for (QuoteFeedMarket.Instrument i : stocks.subList(0, Math.min(9, stocks.size()))) {
                data.add(quotation(i));
            }
            return BackEnd.ok(data);
        });

        // Sina suggest (SuggestApi.querySuggest): the stocks whose code, symbol or initials start with the
        // key, or whose name holds it, as Sina's script line in GBK: var NAME="key,type,code,symbol,name;...";
        BackEnd.route("GET", "suggest/?", call -> {
            String key = call.param("key") == null ? "" : call.param("key").trim().toLowerCase(Locale.ROOT);
            String name = call.param("name") == null ? "suggestvalue" : call.param("name");
            StringBuilder items = new StringBuilder();
            if (!key.isEmpty()) {
                for (QuoteFeedMarket.Instrument i : instruments().values()) {
                    String code = i.symbol.substring(2);
                    if (!i.index && (code.startsWith(key) || i.symbol.startsWith(key)
                            || i.initials.toLowerCase(Locale.ROOT).startsWith(key) || i.name.contains(key))) {
                        items.append(items.length() == 0 ? "" : ";").append(key).append(',').append(call.param("type")).append(',').append(code).append(',')
                                .append(i.symbol).append(',').append(i.name);
                        searchCounts.merge(i.symbol, 1, Integer::sum);
                    }
                }
            }
            return ("var " + name + "=\"" + items + "\";\n").getBytes(Charset.forName("GBK"));
        });

        // Sina hot stock pool (SinaStockService.getSinaHotStocks): data/hot_stocks.json by rank.
        BackEnd.route("GET", "api/openapi.php/TouziFreeService.getStock50List", call -> {
            List<JsonObject> pool = new ArrayList<>();
            for (JsonElement e : BackEnd.data("hot_stocks.json").getAsJsonObject().getAsJsonArray("pool")) {
                pool.add(e.getAsJsonObject());
            }
            pool.sort(Comparator.comparingInt(s -> s.get("rankindex").getAsInt()));
            return BackEnd.sina(pool);
        });

        // Theme stocks (SinaStockService.fetchThemeStocks): the stocks of the theme_id of data/themes.json,
        // the highest ratio first, named from data/stocks.csv; an unknown theme has none.
        BackEnd.route("GET", "api/openapi.php/TzyFreeService.getThemesStocks", call -> {
            String themeId = call.param("theme_id");
            Map<String, QuoteFeedMarket.Instrument> known = instruments();
            List<Map<String, Object>> data = new ArrayList<>();
            for (JsonElement e : BackEnd.data("themes.json").getAsJsonObject().getAsJsonArray("themes")) {
                JsonObject theme = e.getAsJsonObject();
                if (theme.get("id").getAsString().equals(themeId)) {
                    for (JsonElement s : theme.getAsJsonArray("stocks")) {
                        String symbol = s.getAsJsonObject().get("symbol").getAsString();
                        Map<String, Object> stock = new LinkedHashMap<>();
                        stock.put("STOCK_CODE", symbol);
                        stock.put("STOCK_NAME", known.containsKey(symbol) ? known.get(symbol).name : symbol);
                        stock.put("RATIO", s.getAsJsonObject().get("ratio").getAsDouble());
                        data.add(stock);
                    }
                }
            }
            data.sort(Comparator.comparingDouble(m -> -((Double) m.get("RATIO"))));
            return BackEnd.sina(data);
        });

        // Star stock (SinaStockService.getStarStocks): the newest star of data/examine.json dated today or
        // before, with the stock's name from data/stocks.csv.
        BackEnd.route("GET", "api/openapi.php/PerspectiveService.getStar", call -> {
            LocalDate today = LocalDate.now(ZoneOffset.UTC);
            JsonObject newest = null;
            for (JsonElement e : BackEnd.data("examine.json").getAsJsonObject().getAsJsonArray("stars")) {
                JsonObject star = e.getAsJsonObject();
                LocalDate date = LocalDate.parse(star.get("date").getAsString());
                if (!date.isAfter(today) && (newest == null
                        || date.isAfter(LocalDate.parse(newest.get("date").getAsString())))) {
                    newest = star;
                }
            }
            List<JsonObject> data = new ArrayList<>();
            if (newest != null) {
                JsonObject star = newest.deepCopy();
                QuoteFeedMarket.Instrument stock = instruments().get(star.get("symbol").getAsString());
                star.addProperty("stock", stock == null ? star.get("symbol").getAsString() : stock.name);
                data.add(star);
            }
            return BackEnd.sina(data);
        });
        // Diagnosis counts (SinaStockService.getTodayExamineCount / getHistoryExamineCount): the diagnoses of
        // data/examine.json made today (UTC), and all of them.
        BackEnd.route("GET", "api/openapi.php/PerspectiveService.getToday", call -> BackEnd.sina(String.valueOf(diagnoses(true))));
        BackEnd.route("GET", "api/openapi.php/PerspectiveService.getTotal", call -> BackEnd.sina(String.valueOf(diagnoses(false))));
    }

    private static int diagnoses(boolean todayOnly) throws Exception {
        String today = LocalDate.now(ZoneOffset.UTC).toString();
        int count = 0;
        for (JsonElement e : BackEnd.data("examine.json").getAsJsonObject().getAsJsonArray("diagnoses")) {
            if (!todayOnly || e.getAsJsonObject().get("at").getAsString().startsWith(today)) {
                count++;
            }
        }
        return count;
    }

    /** The uid of a logged-in caller (the uid header must be the session's own); else 401 "needs login". */
    private static String loggedInUid(BackEnd.Call call) throws Exception {
        JsonObject user = Endpoints.userOf(call);
        if (user == null) {
            throw new BackEnd.Failure(401, 34007, "not logged in");
        }
        String uid = call.header("uid");
        if (uid != null && !uid.equals(user.get("uid").getAsString()) && !uid.equals(user.get("id").getAsString())) {
            throw new BackEnd.Failure(403, 403, "not your watch-list");
        }
        return user.get("uid").getAsString();
    }


    private static Map<String, Object> quotation(QuoteFeedMarket.Instrument i) {
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("securityMarket", i.symbol.substring(0, 2));
        q.put("securityNo", i.symbol.substring(2));
        q.put("securityName", i.name);
        return q;
    }

    /** The stocks and indexes of data/stocks.csv by symbol. */
    private static Map<String, QuoteFeedMarket.Instrument> instruments() throws Exception {
        Map<String, QuoteFeedMarket.Instrument> map = new LinkedHashMap<>();
        for (QuoteFeedMarket.Instrument i : QuoteFeedMarket.load(0).instruments()) {
            map.put(i.symbol, i);
        }
        return map;
    }
}
