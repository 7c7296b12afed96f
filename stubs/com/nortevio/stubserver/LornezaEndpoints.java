// Stand-in for the lorneza quote services (com.lorneza.httpprovider, HostUrls HQ_FDZQ, HQ_CAIXUN99 and FDZQ_QUOTE), which
// can't be had here: the K-line and minute-line answers (protobuf), the history N-day minute line (JSON in the CxResult
// envelope) and the stock detail (JSON in the FdResult envelope), computed from data/lorneza_klines.json. Part of BackEnd.
package com.nortevio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorneza.market.proto.Kline;
import com.lorneza.market.proto.KlineModels;
import com.lorneza.market.proto.common.quote.QuotationModels;
import com.lorneza.proto.market.quote.data.kline.GetKlineResponse;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class LornezaEndpoints {

    /** The data file's dates and times are the market's. */
    private static final ZoneId MARKET = ZoneId.of("Asia/Shanghai");

    private LornezaEndpoints() {
    }

    static void register() {
        // K-line and minute line (QuoteApi.getKline / queryMinuteKline): one path, told apart by servicetype.
        // KLINE: the bars of "period" (Min5..Min60 from the minute points, Day, Week, Month from the daily bars) whose
        // time lies in starttime..endtime (seconds; 0 = open end), the last -limit of them (a positive limit: the
        // first ones). MIN: the minute points of the last -limit days in that range, with the day's running totals.
        // An unknown market/inst gets no bars.
        BackEnd.route("GET", "v1/http", call -> {
            JsonObject inst = instrument(call.param("market"), call.param("inst"));
            long start = number(call.param("starttime"));
            long end = number(call.param("endtime"));
            int limit = (int) number(call.param("limit"));
            if ("KLINE".equals(call.param("servicetype"))) {
                GetKlineResponse.Builder answer = GetKlineResponse.newBuilder();
                List<Bar> bars = inst == null ? new ArrayList<Bar>() : bars(inst, KlineModels.PeriodType.valueOf(call.param("period")));
                for (Bar bar : limit(inRange(bars, start, end), limit)) {
                    answer.addKlines(Kline.newBuilder().setTime(bar.time).setOpen(bar.open).setHigh(bar.high)
                            .setLow(bar.low).setClose(bar.close).setVolume(bar.volume));
                }
                return answer.build().toByteArray();
            }
            if ("MIN".equals(call.param("servicetype"))) {
                KlineModels.MinResponse.Builder answer = KlineModels.MinResponse.newBuilder();
                for (List<Bar> day : limit(minuteDays(inst, start, end), limit)) {
                    for (Bar point : day) {
                        answer.addData(QuotationModels.MinData.newBuilder().setTime(point.time).setPrice(point.close)
                                .setTotalAmount(point.totalAmount).setTotalVolume(point.totalVolume));
                    }
                }
                return answer.build().toByteArray();
            }
            throw new BackEnd.Failure(400, 400, "unknown servicetype: " + call.param("servicetype"));
        });

        // History N-day minute line (HisKlineApi.queryKline): JSON body {"Ei": ei, "DayNum": n}; the minute points of
        // the instrument's last n days as FdzqQuotation (own and running volume and amount, average price, preClose =
        // the point before, or the day before's close). An unknown ei -> errorCode 1 and no data.
        BackEnd.route("POST", "hishq/queryHisNDayKline", call -> {
            JsonObject body = new JsonParser().parse(call.body).getAsJsonObject();
            long ei = body.get("Ei").getAsLong();
            Map<String, Object> answer = new LinkedHashMap<>();
            JsonObject inst = null;
            for (JsonElement e : instruments()) {
                if (e.getAsJsonObject().get("ei").getAsLong() == ei) {
                    inst = e.getAsJsonObject();
                }
            }
            answer.put("Ei", ei);
            if (inst == null) {
                answer.put("errorCode", 1);
                answer.put("errorMsg", "no such instrument: " + ei);
                answer.put("data", null);
                return answer;
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (List<Bar> day : limit(minuteDays(inst, 0, 0), -body.get("DayNum").getAsInt())) {
                for (Bar point : day) {
                    Map<String, Object> q = new LinkedHashMap<>();
                    q.put("time", point.time);
                    q.put("open", point.open);
                    q.put("high", point.high);
                    q.put("low", point.low);
                    q.put("close", point.close);
                    q.put("preClose", point.preClose);
                    q.put("avg", point.totalAmount / point.totalVolume);
                    q.put("volumn", point.volume);
                    q.put("amount", point.amount);
                    q.put("totalVolumn", point.totalVolume);
                    q.put("totalAmount", point.totalAmount);
                    data.add(q);
                }
            }
            answer.put("errorCode", 0);
            answer.put("errorMsg", "");
            answer.put("data", data);
            return answer;
        });

        // Stock detail (StockDetailApi.queryStockDetail): form fields symbol (the code) and exchange (the market, sh
        // or sz); the instrument's symbol, market and ei in the FdResult envelope. An unknown stock -> code 1, no data.
        BackEnd.route("POST", "quotes/stock/detail", call -> {
            JsonObject inst = instrument(call.param("exchange"), call.param("symbol"));
            if (inst == null) {
                return BackEnd.result(1, "no such stock: " + call.param("exchange") + call.param("symbol"), null);
            }
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("symbol", inst.get("inst").getAsString());
            detail.put("market", inst.get("market").getAsString());
            detail.put("ei", inst.get("ei").getAsString());
            return BackEnd.ok(detail);
        });
    }

    /** One bar or minute point; a minute point has open = high = low = close = its price. */
    private static final class Bar {
        long time;
        double open;
        double high;
        double low;
        double close;
        long volume;
        double amount;
        double preClose;
        long totalVolume;
        double totalAmount;
    }

    private static JsonArray instruments() throws Exception {
        return BackEnd.data("lorneza_klines.json").getAsJsonObject().getAsJsonArray("instruments");
    }

    private static JsonObject instrument(String market, String code) throws Exception {
        for (JsonElement e : instruments()) {
            JsonObject inst = e.getAsJsonObject();
            if (inst.get("market").getAsString().equalsIgnoreCase(String.valueOf(market))
                    && inst.get("inst").getAsString().equals(code)) {
                return inst;
            }
        }
        return null;
    }

    private static long number(String value) {
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
    }

    private static long seconds(LocalDate date, LocalTime time) {
        return date.atTime(time).atZone(MARKET).toEpochSecond();
    }

    /** The bars of a period: minute periods from the minute points, the others from the daily bars. */
    private static List<Bar> bars(JsonObject inst, KlineModels.PeriodType period) throws Exception {
        List<Bar> result = new ArrayList<>();
        switch (period) {
            case Min5:
            case Min15:
            case Min30:
            case Min60:
                long size = Long.parseLong(period.name().substring(3)) * 60;
                for (List<Bar> day : minuteDays(inst, 0, 0)) {
                    for (Bar point : day) {
                        long bucket = point.time - point.time % size;
                        merge(result, bucket, point);
                    }
                }
                return result;
            case Day:
            case Week:
            case Month:
                Map<LocalDate, Bar> groups = new LinkedHashMap<>();
                for (JsonElement e : inst.getAsJsonArray("days")) {
                    JsonArray d = e.getAsJsonArray();
                    LocalDate date = LocalDate.parse(d.get(0).getAsString());
                    Bar bar = new Bar();
                    bar.time = seconds(date, LocalTime.MIDNIGHT);
                    bar.open = d.get(1).getAsDouble();
                    bar.high = d.get(2).getAsDouble();
                    bar.low = d.get(3).getAsDouble();
                    bar.close = d.get(4).getAsDouble();
                    bar.volume = d.get(5).getAsLong();
                    LocalDate key = period == KlineModels.PeriodType.Day ? date
                            : period == KlineModels.PeriodType.Week ? date.with(DayOfWeek.MONDAY) : date.withDayOfMonth(1);
                    Bar group = groups.get(key);
                    if (group == null) {
                        groups.put(key, bar);
                    } else {
                        group.high = Math.max(group.high, bar.high);
                        group.low = Math.min(group.low, bar.low);
                        group.close = bar.close;
                        group.volume += bar.volume;
                    }
                }
                result.addAll(groups.values());
                return result;
            default:
                throw new BackEnd.Failure(400, 400, "unknown period: " + period);
        }
    }

    /** Folds a minute point into the bar starting at bucket (the last one, or a new one). */
    private static void merge(List<Bar> bars, long bucket, Bar point) {
        Bar last = bars.isEmpty() ? null : bars.get(bars.size() - 1);
        if (last == null || last.time != bucket) {
            last = new Bar();
            last.time = bucket;
            last.open = point.close;
            last.high = point.close;
            last.low = point.close;
            bars.add(last);
        }
        last.high = Math.max(last.high, point.close);
        last.low = Math.min(last.low, point.close);
        last.close = point.close;
        last.volume += point.volume;
    }

    /** The minute points per day, oldest day first, of the days with a point in start..end (0 = open end). */
    private static List<List<Bar>> minuteDays(JsonObject inst, long start, long end) {
        List<List<Bar>> days = new ArrayList<>();
        if (inst == null) {
            return days;
        }
        JsonObject minutes = inst.getAsJsonObject("minutes");
        Map<String, Double> closes = new LinkedHashMap<>();
        for (JsonElement e : inst.getAsJsonArray("days")) {
            closes.put(e.getAsJsonArray().get(0).getAsString(), e.getAsJsonArray().get(4).getAsDouble());
        }
        Set<Map.Entry<String, JsonElement>> entries = minutes.entrySet();
        for (Map.Entry<String, JsonElement> entry : entries) {
            LocalDate date = LocalDate.parse(entry.getKey());
            Double dayBefore = null;
            for (Map.Entry<String, Double> c : closes.entrySet()) {
                if (LocalDate.parse(c.getKey()).isBefore(date)) {
                    dayBefore = c.getValue();
                }
            }
            List<Bar> day = new ArrayList<>();
            double preClose = dayBefore == null ? 0 : dayBefore;
            long totalVolume = 0;
            double totalAmount = 0;
            for (JsonElement e : entry.getValue().getAsJsonArray()) {
                JsonArray m = e.getAsJsonArray();
                Bar point = new Bar();
                point.time = seconds(date, LocalTime.parse(m.get(0).getAsString()));
                point.close = point.open = point.high = point.low = m.get(1).getAsDouble();
                point.volume = m.get(2).getAsLong();
                point.amount = point.close * point.volume;
                point.preClose = preClose;
                point.totalVolume = totalVolume += point.volume;
                point.totalAmount = totalAmount += point.amount;
                preClose = point.close;
                day.add(point);
            }
            if (!inRange(day, start, end).isEmpty()) {
                days.add(inRange(day, start, end));
            }
        }
        return days;
    }

    private static List<Bar> inRange(List<Bar> bars, long start, long end) {
        List<Bar> result = new ArrayList<>();
        for (Bar bar : bars) {
            if (bar.time >= start && (end <= 0 || bar.time <= end)) {
                result.add(bar);
            }
        }
        return result;
    }

    /** The last -limit items for a negative limit, the first limit for a positive one, all for 0. */
    private static <T> List<T> limit(List<T> items, int limit) {
        if (limit < 0 && items.size() > -limit) {
            return new ArrayList<>(items.subList(items.size() + limit, items.size()));
        }
        if (limit > 0 && items.size() > limit) {
            return new ArrayList<>(items.subList(0, limit));
        }
        return items;
    }
}
