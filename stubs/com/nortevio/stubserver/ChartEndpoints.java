// Stand-in for the chart module's HTTP back ends (api.ApiUrls: the K-line, finance, Sina proxy, transaction, bill and
// amount services), which can't be had here: each answer is computed from data/chart_daily.csv, chart_minute.csv and
// chart_trades.csv, filtered by symbol and cut to the count asked for. Part of BackEnd.
package com.nortevio.stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChartEndpoints {

    private ChartEndpoints() {
    }

    static void register() {
        // Day, week and month candles (FinanceService): raw ("no") or post-adjusted ("post", prices x factor), the
        // last "limit" candles of the stock dated on or before "date". A stock without candles is an error.
        BackEnd.route("GET", "gmg-(?:app|finance)/(day|week|month)/(no|post)/finance", call -> {
            List<Map<String, Object>> candles = candles(call.param("stock"), call.match.group(1),
                    call.match.group(2).equals("post"), call.param("date"));
            return BackEnd.ok(last(candles, limit(call.param("limit"))));
        });
        // Buy/sell flags of the day candles (FinanceService.fetchBsFlags): "B" where the close crosses above its 5-day
        // average, "S" where it crosses below, else blank; same rows as the day candles.
        BackEnd.route("GET", "gmg-(?:app|finance)/day/bs/finance", call -> {
            List<Map<String, Object>> flags = new ArrayList<>();
            for (Map<String, Object> candle : candles(call.param("stock"), "day", false, call.param("date"))) {
                Map<String, Object> flag = new LinkedHashMap<>();
                flag.put("day", candle.get("day"));
                flag.put("bs", candle.get("bs"));
                flags.add(flag);
            }
            return BackEnd.ok(last(flags, limit(call.param("limit"))));
        });
        // Minute candles (KLineApi.queryKline): the 5-minute rows merged into "scale"-minute candles, the last "datalen".
        BackEnd.route("GET", "gmg-app/fetch/sina/fiance", call -> {
            String symbol = call.param("symbol");
            int scale = Integer.parseInt(call.param("scale"));
            if (scale % 5 != 0 || scale <= 0) {
                throw new BackEnd.Failure(400, 400, "scale must be a multiple of 5: " + scale);
            }
            List<Map<String, Object>> merged = new ArrayList<>();
            List<String[]> rows = rows("chart_minute.csv", symbol);
            for (int i = 0; i < rows.size(); i += scale / 5) {
                List<String[]> group = rows.subList(i, Math.min(rows.size(), i + scale / 5));
                Map<String, Object> candle = merge(group, 1.0);
                candle.put("day", group.get(group.size() - 1)[1]);
                merged.add(candle);
            }
            if (merged.isEmpty()) {
                throw new BackEnd.Failure(404, 404, "no minute candles for " + symbol);
            }
            return BackEnd.ok(last(merged, limit(call.param("datalen"))));
        });
        // The stock's newest buy/sell flag (SinaMarketService, "list=dkfz_<symbol>"): date and flag of the last day
        // candle; an unknown stock is not found.
        BackEnd.route("GET", "sina-proxy/decode/hq\\.sinajs\\.cn/list=dkfz_(\\w+)", call -> {
            List<Map<String, Object>> candles = candles(call.match.group(1), "day", false, null);
            Map<String, Object> last = candles.get(candles.size() - 1);
            Map<String, Object> flag = new LinkedHashMap<>();
            flag.put("date", last.get("day"));
            flag.put("bs", last.get("bs"));
            List<Map<String, Object>> answer = new ArrayList<>();
            answer.add(flag);
            return answer;
        });
        // Trade details (TradeDetailApi): the stock's trades newest first, only ids below "minValue" (older page) or
        // above "maxValue" (newer page) when given, "limit" at most.
        BackEnd.route("GET", "gmg-transaction/transaction", call -> {
            String below = call.param("minValue");
            String above = call.param("maxValue");
            List<Map<String, Object>> trades = new ArrayList<>();
            List<String[]> rows = rows("chart_trades.csv", call.param("symbol"));
            for (int i = rows.size() - 1; i >= 0; i--) {
                String[] r = rows.get(i);
                long id = Long.parseLong(r[1]);
                if ((below != null && id >= Long.parseLong(below)) || (above != null && id <= Long.parseLong(above))) {
                    continue;
                }
                Map<String, Object> trade = new LinkedHashMap<>();
                trade.put("id", id);
                trade.put("time", r[2]);
                trade.put("price", Double.parseDouble(r[3]));
                trade.put("volume", Long.parseLong(r[4]));
                trade.put("type", r[5]);
                trades.add(trade);
                if (trades.size() >= limit(call.param("limit"))) {
                    break;
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", trades);
            return BackEnd.ok(data);
        });
        // Big orders (SinaBillService): the stock's trades of at least "volume" shares, buys as "U" and sells as "D"
        // (neutral trades are left out), each with the price of the trade before it.
        BackEnd.route("GET", "quotes_service/api/openapi\\.php/CN_Bill\\.GetBillList", call -> {
            long volume = Long.parseLong(call.param("volume"));
            List<Map<String, Object>> bills = new ArrayList<>();
            double prevPrice = 0;
            for (String[] r : rows("chart_trades.csv", call.param("symbol"))) {
                double price = Double.parseDouble(r[3]);
                if (Long.parseLong(r[4]) >= volume && !r[5].equals("n")) {
                    Map<String, Object> bill = new LinkedHashMap<>();
                    bill.put("symbol", r[0]);
                    bill.put("ticktime", r[2]);
                    bill.put("price", price);
                    bill.put("prev_price", prevPrice == 0 ? price : prevPrice);
                    bill.put("volume", Long.parseLong(r[4]));
                    bill.put("kind", r[5].equals("b") ? "U" : "D");
                    bills.add(bill);
                }
                prevPrice = price;
            }
            return BackEnd.sina(bills);
        });
        // Turnover by day (AmountApi): close x volume of each day candle of the stock.
        BackEnd.route("GET", "stock/api/openapi\\.php/StockService\\.getAmountBySymbol", call -> {
            List<Map<String, Object>> amounts = new ArrayList<>();
            for (String[] r : rows("chart_daily.csv", call.param("symbol"))) {
                Map<String, Object> amount = new LinkedHashMap<>();
                amount.put("tradeDate", r[1]);
                amount.put("amount", Double.parseDouble(r[5]) * Long.parseLong(r[6]));
                amounts.add(amount);
            }
            return BackEnd.sina(amounts);
        });
    }

    /**
     * The stock's candles dated on or before date (its first ten characters; all when null), day candles as they
     * are or week/month candles merged from them, prices times the day's factor when adjusted; each day candle
     * carries its buy/sell flag as "bs".
     */
    private static List<Map<String, Object>> candles(String symbol, String period, boolean adjusted, String date)
            throws Exception {
        String until = date == null || date.length() < 10 ? "9999-12-31" : date.substring(0, 10);
        List<String[]> rows = new ArrayList<>();
        for (String[] r : rows("chart_daily.csv", symbol)) {
            if (r[1].compareTo(until) <= 0) {
                rows.add(r);
            }
        }
        if (rows.isEmpty()) {
            throw new BackEnd.Failure(404, 404, "no candles for " + symbol);
        }
        List<Map<String, Object>> candles = new ArrayList<>();
        List<String[]> group = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            group.add(rows.get(i));
            boolean lastOfPeriod = i == rows.size() - 1 || !periodOf(rows.get(i + 1)[1], period).equals(periodOf(rows.get(i)[1], period));
            if (lastOfPeriod) {
                Map<String, Object> candle = merge(group, 0);
                candle.put("day", rows.get(i)[1]);
                if (period.equals("day")) {
                    candle.put("bs", flag(rows, i));
                }
                candles.add(candle);
                group = new ArrayList<>();
            }
        }
        if (adjusted) {
            // the factor is applied per day, so a merged candle uses the factor of each of its days
            for (int i = 0, r = 0; i < candles.size(); i++) {
                Map<String, Object> candle = candles.get(i);
                List<String[]> days = new ArrayList<>();
                while (r < rows.size() && rows.get(r)[1].compareTo((String) candle.get("day")) <= 0) {
                    days.add(rows.get(r++));
                }
                Map<String, Object> merged = merge(days, -1);
                merged.putAll(withoutPrices(candle));
                candles.set(i, merged);
            }
        }
        return candles;
    }

    /** Open of the first row, close of the last, highest high, lowest low, summed volume; prices times factor -1: the row's own. */
    private static Map<String, Object> merge(List<String[]> group, double factor) {
        Map<String, Object> candle = new LinkedHashMap<>();
        double high = Double.NEGATIVE_INFINITY;
        double low = Double.POSITIVE_INFINITY;
        long volume = 0;
        for (String[] r : group) {
            double f = factor < 0 ? Double.parseDouble(r[7]) : 1.0;
            high = Math.max(high, Double.parseDouble(r[3]) * f);
            low = Math.min(low, Double.parseDouble(r[4]) * f);
            volume += Long.parseLong(r[6]);
        }
        String[] first = group.get(0);
        String[] last = group.get(group.size() - 1);
        candle.put("open", round(Double.parseDouble(first[2]) * (factor < 0 ? Double.parseDouble(first[7]) : 1.0)));
        candle.put("high", round(high));
        candle.put("low", round(low));
        candle.put("close", round(Double.parseDouble(last[5]) * (factor < 0 ? Double.parseDouble(last[7]) : 1.0)));
        candle.put("volume", volume);
        return candle;
    }

    private static Map<String, Object> withoutPrices(Map<String, Object> candle) {
        Map<String, Object> rest = new LinkedHashMap<>(candle);
        rest.remove("open");
        rest.remove("high");
        rest.remove("low");
        rest.remove("close");
        return rest;
    }

    /** "B" where the close of day i crosses above the 5-day average of closes, "S" where it crosses below. */
    private static String flag(List<String[]> rows, int i) {
        if (i < 5) {
            return "";
        }
        double before = Double.parseDouble(rows.get(i - 1)[5]) - average(rows, i - 1);
        double now = Double.parseDouble(rows.get(i)[5]) - average(rows, i);
        return before <= 0 && now > 0 ? "B" : before >= 0 && now < 0 ? "S" : "";
    }

    private static double average(List<String[]> rows, int end) {
        double sum = 0;
        for (int k = end - 4; k <= end; k++) {
            sum += Double.parseDouble(rows.get(k)[5]);
        }
        return sum / 5;
    }

    private static String periodOf(String day, String period) {
        LocalDate date = LocalDate.parse(day);
        switch (period) {
            case "week":
                return date.get(IsoFields.WEEK_BASED_YEAR) + "-" + date.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
            case "month":
                return day.substring(0, 7);
            default:
                return day;
        }
    }

    private static double round(double price) {
        return Math.round(price * 100) / 100.0;
    }

    private static int limit(String value) {
        return value == null || value.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(value);
    }

    private static <T> List<T> last(List<T> list, int count) {
        return new ArrayList<>(list.subList(Math.max(0, list.size() - count), list.size()));
    }

    /** The rows of data/NAME (comments and the header left out) whose first column is symbol. */
    private static List<String[]> rows(String name, String symbol) throws Exception {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File("stubs/com/nortevio/stubserver/data", name).toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.startsWith("symbol,") || line.isEmpty()) {
                continue;
            }
            String[] r = line.split(",");
            if (r[0].equalsIgnoreCase(symbol)) {
                rows.add(r);
            }
        }
        return rows;
    }

}
