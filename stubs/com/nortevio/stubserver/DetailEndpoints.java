// Stand-in for the app's HTTP back ends: the endpoints of the stock detail screens (operation suggestion and
// stock flags, the stock's news paged by date, opinion statistics and word cloud from data/stock_detail.json;
// F10 statements and main index, fund flow computed from data/stocks.csv). Part of BackEnd.
package com.nortevio.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DetailEndpoints {

    private DetailEndpoints() {
    }

    static void register() {
        // Operation suggestion (SinaStockService.getOperationType): {symbol: operation id} for each asked
        // symbol that data/stock_detail.json rates; an unrated symbol gets no entry.
        BackEnd.route("GET", "api/openapi.php/ThemeHqService.getSymbolFlag", call -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            JsonObject flags = detail().getAsJsonObject("flags");
            for (String symbol : symbols(call.param("symbol"))) {
                if (flags.has(symbol)) {
                    answer.put(symbol, flags.getAsJsonObject(symbol).get("operation").getAsInt());
                }
            }
            return BackEnd.sina(answer);
        });
        // Stock flags (SinaStockService.getStockType): margin trading and the two connects, 0 when unlisted.
        BackEnd.route("GET", "api/openapi.php/TzyFreeService.getAData", call -> {
            JsonObject flags = detail().getAsJsonObject("flags");
            String symbol = call.param("symbol");
            Map<String, Object> answer = new LinkedHashMap<>();
            for (String key : new String[]{"rzrq", "hgt", "sgt"}) {
                answer.put(key, flags.has(symbol) ? flags.getAsJsonObject(symbol).get(key).getAsInt() : 0);
            }
            return BackEnd.sina(answer);
        });
        // The stock's news (SinaStockService.getOptionalNews): newest first, only items before "date"
        // ("yyyy-MM-dd HH:mm:ss") when given, at most "num".
        BackEnd.route("GET", "api/openapi.php/TouziNewsService.getSymbolsNews", call -> items(call, "news"));
        // The stock's announcements (SinaStockService.fetchSymbolAnnouncements), paged the same way.
        BackEnd.route("GET", "api/openapi.php/TouziF10Service.getSymbolsAnno", call -> items(call, "announcements"));
        // Opinion statistics (SinaStockService.getOpinionStatistics): counts by mood, empty when none.
        BackEnd.route("GET", "api/openapi.php/TzyFreeService.getStockEmotion", call -> {
            JsonObject emotion = detail().getAsJsonObject("emotion");
            String symbol = call.param("symbol");
            return BackEnd.sina(emotion.has(symbol) ? emotion.get(symbol) : new JsonObject());
        });
        // Word cloud (SinaStockService.getMarketCloud) of the stock, null when none.
        BackEnd.route("GET", "api/openapi.php/TouziFreeService.getCloud", call -> {
            JsonObject cloud = detail().getAsJsonObject("cloud");
            String symbol = call.param("symbol");
            return BackEnd.sina(cloud.has(symbol) ? cloud.get(symbol) : null);
        });
        // Fund flow (HomeService.fetchLv2AdayInfo / fetchLv2AdayMin: the last day; fetchLv2Day5Info: the
        // last five days, newest first), computed in fundDay; an index or unknown symbol has none.
        BackEnd.route("GET", "xltg-stock/fetch/sina/getLv2Aday(?:Info|Min)", call -> {
            Map<String, Object> day = fundDay(call.param("symbol"), 0);
            if (day == null) {
                throw new BackEnd.Failure(200, 404, "no fund flow");
            }
            return BackEnd.ok(day);
        });
        BackEnd.route("GET", "xltg-stock/fetch/sina/getLv2Day5Info", call -> {
            List<Object> days = new ArrayList<>();
            for (int d = 0; d < FUND_DAYS.length; d++) {
                Map<String, Object> day = fundDay(call.param("symbol"), d);
                if (day != null) {
                    days.add(day);
                }
            }
            return BackEnd.ok(days);
        });
        // F10 (F10Service.getF10Data, body F10Param as JSON): the answer holds one entry for each data set
        // the body names, for the symbol given there. The statements and the main index are computed from
        // the stock's eps, bvps and shares in data/stocks.csv: eight reports (2023 and 2022, each quarter
        // cumulative), table type 1 all of them newest first, 2 the annual ones, 3 the others. A symbol
        // without earnings (an index or an unknown one) gets an empty statement set.
        BackEnd.route("POST", "(?:sina-proxy/)?accumulate/f10", call -> {
            JsonObject body = new com.google.gson.JsonParser().parse(call.body).getAsJsonObject();
            Map<String, Object> answer = new LinkedHashMap<>();
            JsonObject statements = body.has("getProBalsheetnew") ? body.getAsJsonObject("getProBalsheetnew") : null;
            if (statements != null) {
                QuoteFeedMarket.Instrument i = instrument(statements.get("symbol").getAsString());
                Map<String, Object> sheet = new LinkedHashMap<>();
                if (i != null && i.eps > 0) {
                    JsonObject table = statements.has("table") ? statements.getAsJsonObject("table") : new JsonObject();
                    for (String statement : new String[]{"proinc", "probal", "procf"}) {
                        if (!table.has(statement)) {
                            continue;
                        }
                        Map<String, Object> lists = new LinkedHashMap<>();
                        for (JsonElement type : table.getAsJsonArray(statement)) {
                            lists.put(statement + "_" + type.getAsInt(), reports(i, statement, type.getAsInt()));
                        }
                        sheet.put(statement, lists);
                    }
                }
                answer.put("getProBalsheetnew", sheet);
            }
            if (body.has("getProindicData")) {
                QuoteFeedMarket.Instrument i = instrument(body.getAsJsonObject("getProindicData").get("symbol").getAsString());
                if (i != null && i.eps > 0) {
                    Map<String, Object> index = new LinkedHashMap<>();
                    index.put("ROEDILUTED", fixed(i.eps * 100 / i.bvps));
                    index.put("NAPS", fixed(i.bvps));
                    index.put("NPGRT", fixed((1 / LAST_YEAR - 1) * 100));
                    index.put("TAGRT", fixed((1 / LAST_YEAR - 1) * 50));
                    index.put("NCFPS", fixed(i.eps * 1.1));
                    Map<String, Object> indic = new LinkedHashMap<>();
                    List<Object> type1 = new ArrayList<>();
                    type1.add(index);
                    indic.put("type_1", type1);
                    answer.put("getProindicData", indic);
                }
            }
            // The profile (F10 company intro, shareholders, dividends): what data/stock_profile.json holds
            // for the symbol; the share structure and the holder count computed from data/stocks.csv; the
            // lists the app walks always present (empty when there is nothing), the rest left out.
            JsonObject profiles = BackEnd.data("stock_profile.json").getAsJsonObject();
            for (String key : PROFILE_KEYS) {
                if (!body.has(key)) {
                    continue;
                }
                String symbol = body.getAsJsonObject(key).get("symbol").getAsString();
                JsonObject profile = profiles.has(symbol) ? profiles.getAsJsonObject(symbol) : new JsonObject();
                QuoteFeedMarket.Instrument i = instrument(symbol);
                boolean stock = i != null && !i.index;
                if (profile.has(key)) {
                    answer.put(key, profile.get(key));
                } else if (key.equals("getComBaseInfo") && stock) {
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("shortname", i.name);
                    info.put("code", symbol.substring(2));
                    answer.put(key, info);
                } else if (key.equals("getCompShareStruct")) {
                    List<Object> list = new ArrayList<>();
                    if (stock) {
                        Map<String, Object> struct = new LinkedHashMap<>();
                        struct.put("totalshare", fixed(i.totalShares));
                        struct.put("circskamt", fixed(i.floatShares));
                        list.add(struct);
                    }
                    answer.put(key, list);
                } else if (key.equals("getShareHolderNum")) {
                    List<Object> list = new ArrayList<>();
                    if (stock) {
                        int seed = Math.abs(symbol.hashCode());
                        double average = 8000 + (seed % 5) * 2000;
                        double holders = Math.round(i.floatShares * 10000 / average);
                        Map<String, Object> number = new LinkedHashMap<>();
                        number.put("totalshamt", fixed(holders));
                        number.put("totalshrto", fixed(Math.round(holders * 0.02 * (seed % 3 - 1))));
                        number.put("kavgsh", fixed(average));
                        list.add(number);
                    }
                    answer.put(key, list);
                } else if (key.equals("getCorebizIncrto2")) {
                    answer.put(key, new JsonObject());
                } else if (key.equals("getComDividents") || key.equals("getCashDivident")) {
                    answer.put(key, new ArrayList<>());
                }
            }
            return answer;
        });
    }

    private static final String[] PROFILE_KEYS = {"getComBaseInfo", "getIPOInfo", "getCompBizscope", "getCorebizIncrto2",
            "getCompShareStruct", "getShareHolderNum", "getShareHolder", "getOtSholder", "getCompLimskholder",
            "getComDividents", "getCashDivident"};

    /** The last trading day of the stub data, and the four before it. */
    private static final String[] FUND_DAYS = {"2024-05-10", "2024-05-09", "2024-05-08", "2024-05-07", "2024-05-06"};
    /** Shares of a day's turnover by order size: very large, large, medium, small. */
    private static final double[] ORDER_SHARES = {0.2, 0.25, 0.3, 0.25};
    private static final String[][] ORDER_KEYS = {{"r0_in", "r0_out"}, {"r1_in", "r1_out"}, {"r2_in", "r2_out"}, {"r3_in", "r3_out"}};

    /**
     * One day's fund flow of a stock (day 0 the last): the day's turnover is 0.6% to 1% of its float at
     * the previous close, split by order size; big orders lean in or out together by up to 6%, small
     * ones the other way. Null for an index or an unknown symbol.
     */
    private static Map<String, Object> fundDay(String symbol, int day) throws Exception {
        QuoteFeedMarket.Instrument i = instrument(symbol);
        if (i == null || i.index) {
            return null;
        }
        int seed = Math.abs(symbol.hashCode());
        double turnover = i.preClose * i.floatShares * 10000 * (0.006 + 0.001 * ((seed + day * 7) % 5));
        double tilt = ((seed + day * 3) % 7 - 3) * 0.02;
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("date", FUND_DAYS[day]);
        for (int k = 0; k < ORDER_SHARES.length; k++) {
            double total = turnover * ORDER_SHARES[k];
            double in = total * (0.5 + (k < 2 ? tilt : -tilt));
            answer.put(ORDER_KEYS[k][0], Math.round(in * 100) / 100.0);
            answer.put(ORDER_KEYS[k][1], Math.round((total - in) * 100) / 100.0);
        }
        return answer;
    }

    /** 2022's figures as a share of 2023's. */
    private static final double LAST_YEAR = 0.92;
    private static final String[] PERIODS = {"1231", "0930", "0630", "0331"};

    private static QuoteFeedMarket.Instrument instrument(String symbol) throws Exception {
        for (QuoteFeedMarket.Instrument i : QuoteFeedMarket.load(0).instruments()) {
            if (i.symbol.equals(symbol)) {
                return i;
            }
        }
        return null;
    }

    private static String fixed(double value) {
        return String.format(java.util.Locale.ROOT, "%.2f", value);
    }

    /** The reports of one statement of the table type, newest first; see the F10 route. */
    private static List<Map<String, Object>> reports(QuoteFeedMarket.Instrument i, String statement, int type) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int year = 2023; year >= 2022; year--) {
            double growth = year == 2023 ? 1 : LAST_YEAR;
            for (int p = 0; p < PERIODS.length; p++) {
                boolean annual = p == 0;
                if ((type == 2 && !annual) || (type == 3 && annual)) {
                    continue;
                }
                double share = (4 - p) / 4.0;
                double net = i.eps * i.totalShares * 10000 * share * growth;
                double equity = i.bvps * i.totalShares * 10000 * growth * (1 - 0.02 * p);
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("ENDDATE", year + PERIODS[p]);
                if (statement.equals("proinc")) {
                    double income = net / 0.28;
                    double operating = net / 0.78;
                    r.put("BIZINCO", fixed(income));
                    r.put("BIZCOST", fixed(income - operating));
                    r.put("PERPROFIT", fixed(operating));
                    r.put("TOTPROFIT", fixed(net / 0.77));
                    r.put("NETPROFIT", fixed(net));
                    r.put("PARENETP", fixed(net * 0.98));
                    r.put("INVEINCO", fixed(net * 0.05));
                    r.put("OTHERBIZPROF", fixed(net * 0.02));
                    r.put("BASICEPS", fixed(i.eps * share * growth));
                } else if (statement.equals("probal")) {
                    double assets = equity * 2.5;
                    double current = assets * 0.45;
                    double liabilities = assets - equity;
                    r.put("CURFDS", fixed(current * 0.3));
                    r.put("ACCORECE", fixed(current * 0.25));
                    r.put("INVE", fixed(current * 0.2));
                    r.put("TOTCURRASSET", fixed(current));
                    r.put("TOTALNONCASSETS", fixed(assets - current));
                    r.put("TOTASSET", fixed(assets));
                    r.put("TOTALCURRLIAB", fixed(liabilities * 0.7));
                    r.put("TOTALNONCLIAB", fixed(liabilities * 0.3));
                    r.put("TOTLIAB", fixed(liabilities));
                    r.put("RIGHAGGR", fixed(equity));
                } else {
                    double operatingFlow = net * 1.1;
                    double inflow = net / 0.28 * 1.05;
                    r.put("BIZCASHINFL", fixed(inflow));
                    r.put("BIZCASHOUTF", fixed(inflow - operatingFlow));
                    r.put("MANANETR", fixed(operatingFlow));
                    r.put("INVNETCASHFLOW", fixed(-net * 0.4));
                    r.put("FINNETCFLOW", fixed(-net * 0.3));
                    r.put("CASHNETR", fixed(net * 0.4));
                    r.put("FINALCASHBALA", fixed(equity * 2.5 * 0.45 * 0.3));
                }
                list.add(r);
            }
        }
        return list;
    }

    /** The items of the list (news or announcements) of the symbol: newest first, before "date" if given, "num" at most. */
    private static Map<String, Object> items(BackEnd.Call call, String list) throws java.io.IOException {
        String symbol = call.param("symbol");
        String before = call.param("date");
        String num = call.param("num");
        int limit = num == null ? 20 : Integer.parseInt(num);
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : detail().getAsJsonArray(list)) {
            JsonObject item = e.getAsJsonObject();
            if (!item.get("marketCode").getAsString().equals(symbol)) {
                continue;
            }
            if (before != null && !before.isEmpty() && stamp(item).compareTo(before) >= 0) {
                continue;
            }
            items.add(item);
        }
        items.sort(Comparator.comparing(DetailEndpoints::stamp).reversed());
        // in the field names of the app's OptionalNews
        List<Map<String, Object>> answer = new ArrayList<>();
        for (JsonObject item : items.subList(0, Math.min(limit, items.size()))) {
            Map<String, Object> news = new LinkedHashMap<>();
            news.put("id", item.get("id").getAsInt());
            news.put("symbol", item.get("marketCode").getAsString());
            news.put("title", item.get("title").getAsString());
            news.put("create_date", item.get("createDate").getAsString());
            news.put("create_time", item.get("createTime").getAsString());
            news.put("url", item.get("url").getAsString());
            news.put("media_source", item.get("mediaSource").getAsString());
            answer.add(news);
        }
        return BackEnd.sina(answer);
    }

    private static JsonObject detail() throws java.io.IOException {
        return BackEnd.data("stock_detail.json").getAsJsonObject();
    }

    private static String stamp(JsonObject item) {
        return item.get("createDate").getAsString() + " " + item.get("createTime").getAsString();
    }

    private static List<String> symbols(String param) {
        List<String> list = new ArrayList<>();
        if (param != null) {
            for (String s : param.split(",")) {
                if (!s.trim().isEmpty()) {
                    list.add(s.trim());
                }
            }
        }
        return list;
    }

}
