// Stand-in for the app's HTTP back ends: the endpoints of stock selection and diagnosis (profit of the hot pool and
// today's position, the hot pool with filters, the bull/bear list, the quant pool and its history, hot blocks, the
// most diagnosed stocks), computed from data/selection.json, data/hot_stocks.json, data/examine.json and
// data/stocks.csv. Paid lists answer only a user whose record holds the permission bit. Part of BackEnd.
package com.nortevio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SelectEndpoints {

    private SelectEndpoints() {
    }

    static void register() {
        // Hot pool profit (SinaStockService.getProfitStock): all_p is the pool's growth factor over its closed
        // trades (product of sell/buy), week_p/month_p the same over trades closed in the last 7/30 days before
        // the newest one; symbols are the stocks held now; position is the latest position call.
        BackEnd.route("GET", "api/openapi.php/TouziFreeService.getStock50Free", call -> {
            JsonObject data = selection();
            JsonArray trades = data.getAsJsonArray("hotClosedTrades");
            LocalDate newest = LocalDate.MIN;
            for (JsonElement e : trades) {
                LocalDate d = LocalDate.parse(e.getAsJsonObject().get("sellDate").getAsString());
                newest = d.isAfter(newest) ? d : newest;
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("position", latestPosition(data).get("position").getAsInt());
            answer.put("week_p", growth(trades, newest.minusDays(7)));
            answer.put("month_p", growth(trades, newest.minusDays(30)));
            answer.put("all_p", growth(trades, LocalDate.MIN));
            List<String> symbols = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("hotHoldings")) {
                symbols.add(e.getAsString());
            }
            answer.put("symbols", symbols);
            return BackEnd.sina(answer);
        });
        // Today's position call (SinaStockService.getTodayPosition): the latest call dated today or before.
        BackEnd.route("GET", "api/openapi.php/TouziFreeService.getTodayPosition", call -> {
            JsonObject latest = latestPosition(selection());
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("position", latest.get("position").getAsInt());
            answer.put("date", latest.get("date").getAsString());
            return BackEnd.sina(answer);
        });
        // Hot pool with filters (HomeService.getHotStocks(whfl, zjlr, dtqs)), paid (bit 1): the pool stocks of
        // data/hot_stocks.json that pass every filter asked for (1), by rank.
        BackEnd.route("GET", "xltg-stock/fetch/sina/twoFilterStockNugget", call -> {
            requirePermission(call, 1);
            JsonObject signals = selection().getAsJsonObject("hotSignals");
            List<JsonObject> pool = new ArrayList<>();
            for (JsonElement e : BackEnd.data("hot_stocks.json").getAsJsonObject().getAsJsonArray("pool")) {
                JsonObject stock = e.getAsJsonObject();
                JsonArray passed = signals.has(stock.get("stockid").getAsString())
                        ? signals.getAsJsonArray(stock.get("stockid").getAsString()) : new JsonArray();
                if (passes(call, passed)) {
                    pool.add(stock);
                }
            }
            pool.sort(Comparator.comparingInt(s -> s.get("rankindex").getAsInt()));
            return BackEnd.ok(pool);
        });
        // Bull/bear list, free (SinaStockService.getDkStocks(p), num=12 in the path): newest first, page p.
        BackEnd.route("GET", "api/openapi.php/TzyFreeService.getDKStocksList", call -> {
            List<Map<String, Object>> all = dkStocks(call, false);
            return BackEnd.sina(page(all, intParam(call, "p", 1), intParam(call, "num", 12)));
        });
        // Bull/bear list with filters (HomeService.getFilteredHotStocks(whfl, zjlr, dtqs, p), num=15), paid (bit 2).
        BackEnd.route("GET", "xltg-stock/fetch/sina/dKStockNugget", call -> {
            requirePermission(call, 2);
            List<Map<String, Object>> all = dkStocks(call, true);
            int p = intParam(call, "p", 1);
            int num = intParam(call, "num", 15);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("p", p);
            answer.put("num", num);
            answer.put("sum", all.size());
            answer.put("data", page(all, p, num));
            return BackEnd.ok(answer);
        });
        // Quant pool of this week (HomeService.getQuantificate), paid (bit 4): the newest week started today or before.
        BackEnd.route("GET", "xltg-stock/fetch/sina/weekStocksPool", call -> {
            requirePermission(call, 4);
            JsonObject week = null;
            LocalDate today = LocalDate.now(ZoneOffset.UTC);
            for (JsonElement e : selection().getAsJsonArray("quantWeeks")) {
                JsonObject w = e.getAsJsonObject();
                if (!LocalDate.parse(w.get("week").getAsString()).isAfter(today)) {
                    week = w;
                }
            }
            if (week == null) {
                Map<String, Object> none = new LinkedHashMap<>();
                none.put("position", -1);
                return BackEnd.ok(none);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("position", week.get("position").getAsInt());
            answer.put("dt", week.get("dt").getAsString());
            answer.put("data", week.getAsJsonArray("stocks"));
            return BackEnd.ok(answer);
        });
        // Quant history (SinaStockService.getQuantificatHistory): per week, the pool's and HS300's net value
        // (data3, hs300: products of 1 + weekly yield) and their gains as fractions (data3_p, hs300_p).
        BackEnd.route("GET", "api/openapi.php/WeekStocksService.getStockTrendPublic", call -> {
            List<Map<String, Object>> history = new ArrayList<>();
            BigDecimal pool = BigDecimal.ONE;
            BigDecimal hs300 = BigDecimal.ONE;
            for (JsonElement e : selection().getAsJsonArray("quantWeeks")) {
                JsonObject w = e.getAsJsonObject();
                pool = pool.multiply(BigDecimal.ONE.add(new BigDecimal(w.get("yield").getAsString()).movePointLeft(2)));
                hs300 = hs300.multiply(BigDecimal.ONE.add(new BigDecimal(w.get("hs300").getAsString()).movePointLeft(2)));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("date", w.get("week").getAsString());
                row.put("data3", pool.setScale(4, RoundingMode.HALF_UP).toPlainString());
                row.put("data3_p", pool.subtract(BigDecimal.ONE).setScale(4, RoundingMode.HALF_UP).toPlainString());
                row.put("hs300", hs300.setScale(4, RoundingMode.HALF_UP).toPlainString());
                row.put("hs300_p", hs300.subtract(BigDecimal.ONE).setScale(4, RoundingMode.HALF_UP).toPlainString());
                row.put("position", w.get("position").getAsString());
                history.add(row);
            }
            return BackEnd.sina(history);
        });
        // Hot blocks (HotBlockApi): the blocks of the newest publish date, those before it (newest first), and
        // that date.
        BackEnd.route("GET", "hxg-business/hotBlocks/latest", call -> BackEnd.ok(hotBlocks(true)));
        BackEnd.route("GET", "hxg-business/hotBlocks/previous", call -> BackEnd.ok(hotBlocks(false)));
        BackEnd.route("GET", "hxg-business/hotBlocks/latestDate", call -> BackEnd.ok(newestBlockDate()));
        // Most diagnosed stocks (SinaStockService.getHotExamineStocks): diagnoses of data/examine.json counted by
        // stock, most first, with the names of data/stocks.csv.
        BackEnd.route("GET", "api/openapi.php/PerspectiveService.getTodayHot", call -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonElement e : BackEnd.data("examine.json").getAsJsonObject().getAsJsonArray("diagnoses")) {
                counts.merge(e.getAsJsonObject().get("symbol").getAsString(), 1, Integer::sum);
            }
            Map<String, String> names = names();
            List<Map<String, Object>> answer = new ArrayList<>();
            counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(en -> {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("symbol", en.getKey());
                row.put("stock", names.getOrDefault(en.getKey(), en.getKey()));
                row.put("num", en.getValue());
                answer.add(row);
            });
            return BackEnd.sina(answer);
        });
    }

    private static JsonObject selection() throws Exception {
        return BackEnd.data("selection.json").getAsJsonObject();
    }

    private static JsonObject latestPosition(JsonObject data) {
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        JsonObject latest = null;
        for (JsonElement e : data.getAsJsonArray("hotPositions")) {
            JsonObject p = e.getAsJsonObject();
            if (!LocalDate.parse(p.get("date").getAsString()).isAfter(today)) {
                latest = p;
            }
        }
        return latest;
    }

    private static double growth(JsonArray trades, LocalDate after) {
        BigDecimal factor = BigDecimal.ONE;
        for (JsonElement e : trades) {
            JsonObject t = e.getAsJsonObject();
            if (LocalDate.parse(t.get("sellDate").getAsString()).isAfter(after)) {
                factor = factor.multiply(new BigDecimal(t.get("sell").getAsString()))
                        .divide(new BigDecimal(t.get("buy").getAsString()), 10, RoundingMode.HALF_UP);
            }
        }
        return factor.setScale(4, RoundingMode.HALF_UP).doubleValue();
    }

    /** True when the stock passed each filter that the call asks for with 1. */
    private static boolean passes(BackEnd.Call call, JsonArray passed) {
        for (String filter : new String[]{"whfl", "zjlr", "dtqs"}) {
            if ("1".equals(call.param(filter))) {
                boolean found = false;
                for (JsonElement s : passed) {
                    found |= s.getAsString().equals(filter);
                }
                if (!found) {
                    return false;
                }
            }
        }
        return true;
    }

    private static List<Map<String, Object>> dkStocks(BackEnd.Call call, boolean filtered) throws Exception {
        List<Map<String, Object>> all = new ArrayList<>();
        for (JsonElement e : selection().getAsJsonArray("dkStocks")) {
            JsonObject s = e.getAsJsonObject();
            if (filtered && !passes(call, s.getAsJsonArray("signals"))) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            for (String key : new String[]{"stock_code", "je", "jzb", "dt"}) {
                row.put(key, s.get(key).getAsString());
            }
            all.add(row);
        }
        all.sort((a, b) -> ((String) b.get("dt")).compareTo((String) a.get("dt")));
        return all;
    }

    private static <T> List<T> page(List<T> all, int p, int num) {
        int from = Math.max(0, (p - 1) * num);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + num)));
    }

    private static int intParam(BackEnd.Call call, String name, int fallback) {
        String value = call.param(name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    private static String newestBlockDate() throws Exception {
        String newest = "";
        for (JsonElement e : selection().getAsJsonArray("hotBlocks")) {
            String d = e.getAsJsonObject().get("publishDate").getAsString();
            newest = d.compareTo(newest) > 0 ? d : newest;
        }
        return newest;
    }

    private static List<JsonObject> hotBlocks(boolean latest) throws Exception {
        String newest = newestBlockDate();
        Map<String, String> names = names();
        List<JsonObject> blocks = new ArrayList<>();
        for (JsonElement e : selection().getAsJsonArray("hotBlocks")) {
            JsonObject block = e.getAsJsonObject().deepCopy();
            if (block.get("publishDate").getAsString().equals(newest) == latest) {
                for (JsonElement s : block.getAsJsonArray("stocks")) {
                    JsonObject stock = s.getAsJsonObject();
                    QuoteFeedMarket.Instrument i = instruments().get(stock.get("sid").getAsString());
                    stock.addProperty("preClose", i == null ? 0 : i.preClose);
                    stock.addProperty("name", names.getOrDefault(stock.get("sid").getAsString(), stock.get("name").getAsString()));
                }
                blocks.add(block);
            }
        }
        blocks.sort((a, b) -> b.get("publishDate").getAsString().compareTo(a.get("publishDate").getAsString()));
        return blocks;
    }

    /** A paid list: the caller must be logged in and the user's record must hold the bit. */
    private static void requirePermission(BackEnd.Call call, int bit) throws Exception {
        JsonObject user = Endpoints.userOf(call);
        if (user == null) {
            throw new BackEnd.Failure(401, 34007, "not logged in");
        }
        int permission = user.has("permission") ? user.get("permission").getAsInt() : 0;
        if ((permission & bit) == 0) {
            throw new BackEnd.Failure(403, 403, "no permission");
        }
    }

    private static Map<String, QuoteFeedMarket.Instrument> instruments() throws Exception {
        Map<String, QuoteFeedMarket.Instrument> map = new HashMap<>();
        for (QuoteFeedMarket.Instrument i : QuoteFeedMarket.load(0).instruments()) {
            map.put(i.symbol, i);
        }
        return map;
    }

    private static Map<String, String> names() throws Exception {
        Map<String, String> names = new HashMap<>();
        for (QuoteFeedMarket.Instrument i : QuoteFeedMarket.load(0).instruments()) {
            names.put(i.symbol, i.name);
        }
        return names;
    }

}
