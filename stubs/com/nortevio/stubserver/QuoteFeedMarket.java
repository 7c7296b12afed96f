// Stand-in for Sina's quote websocket feed (hq.sinajs.cn/wskt), which can't be had here: the simulated
// market behind QuoteFeedServer. It reads the stocks and indexes of data/stocks.csv, moves their prices
// by a seeded random walk (within the +-10% daily limit) and writes each feed line in the format the
// app's parsers (ngt.quotation.socket.QuotationParser, MinLineParser) decode.
package com.nortevio.stubserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public final class QuoteFeedMarket {

    /** The data file, relative to the project root (the working directory of tests and of the start). */
    public static final String DATA_FILE = "stubs/com/nortevio/stubserver/data/stocks.csv";
    /** The same file on the class path, used when the project root is not the working directory. */
    public static final String DATA_RESOURCE = "/com/nortevio/stubserver/data/stocks.csv";

    public static final String UP_RANK = "new_all_changepercent_up";
    public static final String DOWN_RANK = "new_all_changepercent_down";
    public static final String AMPLITUDE_RANK = "stock_all_range_d_15";
    public static final String TURNOVER_RANK = "new_all_turnoverrate";
    public static final String MARKET_STATUS = "tzymsg_status";

    /** Rows a ranking holds. */
    private static final int RANK_SIZE = 20;
    /**
     * Points of a trading day: 09:30-11:30 and 13:00-15:00, 121 each (MinLineParser drops the 121st,
     * the morning's last, of a day's line). After them the next day begins.
     */
    private static final int DAY_MINUTES = 242;
    /** MarketStatus value of a market that trades; the simulated market always trades. */
    private static final int TRADING = 2;

    /** One stock or index and its day so far. */
    public static final class Instrument {
        public final String symbol;
        public final String name;
        public final String initials;
        public final boolean index;
        public double preClose;
        /** In 10,000 shares. */
        public final double totalShares;
        public final double floatShares;
        public final double eps;
        public final double bvps;

        public double open;
        public double now;
        public double high;
        public double low;
        /** Shares; for Shanghai indexes lots (100 shares), as the app's formatter reads them. */
        public long volume;
        public double amount;
        /** Lots bought at the ask (price up) and sold at the bid (price down). */
        public long outLots;
        public long inLots;
        /** Per minute: average price, price, lots. */
        final List<double[]> minutes = new ArrayList<>();

        Instrument(String[] row) {
            symbol = row[0].trim();
            name = row[1].trim();
            initials = row[2].trim();
            index = "index".equals(row[3].trim());
            preClose = Double.parseDouble(row[4].trim());
            totalShares = Double.parseDouble(row[5].trim());
            floatShares = Double.parseDouble(row[6].trim());
            eps = Double.parseDouble(row[7].trim());
            bvps = Double.parseDouble(row[8].trim());
        }

        public double upDown() {
            return now - preClose;
        }

        public double upDownPercent() {
            return preClose == 0 ? 0 : (now - preClose) * 100 / preClose;
        }

        public String exchange() {
            return symbol.substring(0, 2);
        }

        /** Turnover rate in percent of the float. */
        double turnover() {
            return floatShares == 0 ? 0 : volume * 100.0 / (floatShares * 10000);
        }

        double amplitude() {
            return preClose == 0 ? 0 : (high - low) * 100 / preClose;
        }

        int upDownType() {
            return now > preClose ? 1 : now < preClose ? -1 : 0;
        }
    }

    private final Map<String, Instrument> instruments = new LinkedHashMap<>();
    private final Random random;

    public QuoteFeedMarket(List<String[]> rows, long seed) {
        random = new Random(seed);
        for (String[] row : rows) {
            Instrument instrument = new Instrument(row);
            instruments.put(instrument.symbol, instrument);
        }
        openDay();
        // the first half hour of the day, so that lines and rankings have volume and a minute line
        for (int n = 0; n < 30; n++) {
            tick();
        }
    }

    /** Reads the data file from the project root, else from the class path. */
    public static QuoteFeedMarket load(long seed) throws IOException {
        File file = new File(DATA_FILE);
        InputStream in = file.isFile() ? new FileInputStream(file) : QuoteFeedMarket.class.getResourceAsStream(DATA_RESOURCE);
        if (in == null) {
            throw new IOException("quote feed data not found: " + file.getAbsolutePath() + " nor " + DATA_RESOURCE);
        }
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            boolean header = true;
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (header) {
                    header = false;
                    continue;
                }
                rows.add(line.split(","));
            }
        }
        return new QuoteFeedMarket(rows, seed);
    }

    public synchronized Instrument instrument(String symbol) {
        return instruments.get(symbol);
    }

    public synchronized List<Instrument> instruments() {
        return new ArrayList<>(instruments.values());
    }

    /** Opens a trading day: prices start near the previous close, the day's totals at zero. */
    private void openDay() {
        for (Instrument i : instruments.values()) {
            i.open = limit(i, round(i.preClose * (1 + random.nextGaussian() * 0.005)));
            i.now = i.high = i.low = i.open;
            i.volume = 0;
            i.amount = 0;
            i.outLots = 0;
            i.inLots = 0;
            i.minutes.clear();
        }
    }

    /**
     * One minute of trading: every price takes a step, volume and turnover grow. After a full day the
     * close becomes the previous close of the next day.
     */
    public synchronized void tick() {
        Instrument first = instruments.isEmpty() ? null : instruments.values().iterator().next();
        if (first != null && first.minutes.size() == DAY_MINUTES) {
            for (Instrument i : instruments.values()) {
                i.preClose = i.now;
            }
            openDay();
        }
        Map<String, long[]> exchangeVolume = new LinkedHashMap<>();
        Map<String, double[]> exchangeAmount = new LinkedHashMap<>();
        for (Instrument i : instruments.values()) {
            if (i.index) {
                continue;
            }
            double before = i.now;
            i.now = limit(i, round(i.now * (1 + random.nextGaussian() * 0.004)));
            long lots = Math.max(1, Math.round(i.floatShares * 100 * (0.00005 + random.nextDouble() * 0.00025)));
            trade(i, before, lots, lots * 100, lots * 100 * i.now);
            exchangeVolume.computeIfAbsent(i.exchange(), k -> new long[1])[0] += lots * 100;
            exchangeAmount.computeIfAbsent(i.exchange(), k -> new double[1])[0] += lots * 100 * i.now;
        }
        for (Instrument i : instruments.values()) {
            if (!i.index) {
                continue;
            }
            double before = i.now;
            i.now = limit(i, round(i.now * (1 + random.nextGaussian() * 0.0015)));
            long[] shares = exchangeVolume.get(i.exchange());
            double[] money = exchangeAmount.get(i.exchange());
            long volume = shares == null ? 0 : shares[0];
            trade(i, before, volume / 100, "sh".equals(i.exchange()) ? volume / 100 : volume, money == null ? 0 : money[0]);
        }
    }

    /** Books one minute: the price step (from before to now), its lots, volume and amount. */
    private static void trade(Instrument i, double before, long lots, long volume, double amount) {
        i.high = Math.max(i.high, i.now);
        i.low = Math.min(i.low, i.now);
        i.volume += volume;
        i.amount += amount;
        if (i.now >= before) {
            i.outLots += lots;
        } else {
            i.inLots += lots;
        }
        double average;
        if (i.index) {
            // an index has no traded price: its average line is the mean of its minute prices
            double sum = i.now;
            for (double[] minute : i.minutes) {
                sum += minute[1];
            }
            average = sum / (i.minutes.size() + 1);
        } else {
            average = i.amount / i.volume;
        }
        i.minutes.add(new double[] {average, i.now, lots});
    }

    private static double limit(Instrument i, double price) {
        double up = round(i.preClose * 1.1);
        double down = round(i.preClose * 0.9);
        return Math.max(down, Math.min(up, price));
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /**
     * The feed line for one subscribed name, "name=value", or null for a name this market has no data
     * for (user feeds, Hong Kong and US symbols, unknown codes).
     */
    public synchronized String line(String name) {
        String value = value(name);
        return value == null ? null : name + "=" + value;
    }

    private String value(String name) {
        switch (name) {
            case UP_RANK:
                return upDownRank(true);
            case DOWN_RANK:
                return upDownRank(false);
            case AMPLITUDE_RANK:
                return amplitudeRank();
            case TURNOVER_RANK:
                return turnoverRank();
            case MARKET_STATUS:
                return String.valueOf(TRADING);
            default:
                break;
        }
        Instrument i;
        if (name.startsWith("s_") && (i = instruments.get(name.substring(2))) != null) {
            return quotation(i);
        }
        if (name.startsWith("ml_") && (i = instruments.get(name.substring(3))) != null) {
            return minuteLine(i);
        }
        if (name.startsWith("dpmf_") && (i = instruments.get(name.substring(5))) != null) {
            return i.outLots * 100 + "," + i.inLots * 100;
        }
        if (name.endsWith("_i") && (i = instruments.get(name.substring(0, name.length() - 2))) != null && !i.index) {
            return info(i);
        }
        if (name.endsWith("_zdp") && (i = instruments.get(name.substring(0, name.length() - 4))) != null && i.index) {
            return zdp(i);
        }
        i = instruments.get(name);
        // a bare symbol: the dispatcher hands every line that is not a ranking to QuotationParser.parseQuotation
        return i == null ? null : quotation(i);
    }

    /** name,now,upDown,upDownPercent,volume,amount */
    private static String quotation(Instrument i) {
        return i.name + "," + fixed(i.now) + "," + fixed(i.upDown()) + "," + fixed(i.upDownPercent()) + ","
                + i.volume + "," + fixed(i.amount);
    }

    /**
     * type,letter,nearYearProfit,nearQuarterProfit,todayYearProfit,perShareMoney,perDayVolume,totalMoney,
     * flowMoney,flowAMoney,flowBMoney,moneyUnit,yearTotalProfit,q4ProfitSum,firstSellMoney,status,
     * nearShareProfitPercent,nearIncome,nearProfit. Shares in 10,000, profits in 100 million yuan.
     */
    private static String info(Instrument i) {
        double yearProfit = i.eps * i.totalShares / 10000;
        double roe = i.bvps == 0 ? 0 : i.eps * 100 / i.bvps;
        return "A," + i.initials + "," + fixed(i.eps) + "," + fixed(i.eps / 4) + "," + fixed(i.eps) + ","
                + fixed(i.bvps) + "," + fixed(i.volume / 10000.0) + "," + fixed(i.totalShares) + ","
                + fixed(i.floatShares) + "," + fixed(i.floatShares) + ",0,CNY," + fixed(yearProfit) + ","
                + fixed(yearProfit) + ",0,1," + fixed(roe) + ",0," + fixed(yearProfit);
    }

    /** Rising, falling and flat stocks of the index's exchange. */
    private String zdp(Instrument index) {
        int up = 0, down = 0, flat = 0;
        for (Instrument i : instruments.values()) {
            if (i.index || !i.exchange().equals(index.exchange())) {
                continue;
            }
            if (i.upDownType() > 0) {
                up++;
            } else if (i.upDownType() < 0) {
                down++;
            } else {
                flat++;
            }
        }
        return up + "," + down + "," + flat;
    }

    /**
     * The packed minute line: per minute average price x1000, price x1000, lots x100, each a
     * little-endian int32, the bytes in base64 without padding.
     */
    private static String minuteLine(Instrument i) {
        ByteBuffer bytes = ByteBuffer.allocate(i.minutes.size() * 12).order(ByteOrder.LITTLE_ENDIAN);
        for (double[] minute : i.minutes) {
            bytes.putInt(packable(Math.round(minute[0] * 1000)));
            bytes.putInt(packable(Math.round(minute[1] * 1000)));
            bytes.putInt(packable(Math.round(minute[2] * 100)));
        }
        return Base64.getEncoder().withoutPadding().encodeToString(bytes.array());
    }

    /** The decoder reads a value whose low bits are all of 0xFCFF as 0xFFFF: step past those. */
    private static int packable(long value) {
        int v = (int) Math.min(Integer.MAX_VALUE, Math.max(0, value));
        while ((v & 0xFCFF) == 0xFCFF) {
            v++;
        }
        return v;
    }

    private List<Instrument> stocks() {
        List<Instrument> stocks = new ArrayList<>();
        for (Instrument i : instruments.values()) {
            if (!i.index) {
                stocks.add(i);
            }
        }
        return stocks;
    }

    private static List<Instrument> top(List<Instrument> list, Comparator<Instrument> order) {
        Collections.sort(list, order);
        return list.subList(0, Math.min(RANK_SIZE, list.size()));
    }

    /** [[symbol, name, price, upDownPercent, upDownType, turnover, pe, pb], ...] */
    private String upDownRank(boolean rising) {
        Comparator<Instrument> order = Comparator.comparingDouble(Instrument::upDownPercent);
        StringBuilder json = new StringBuilder("[");
        for (Instrument i : top(stocks(), rising ? order.reversed() : order)) {
            row(json, i, fixed(i.now), fixed(i.upDownPercent()), String.valueOf(i.upDownType()), fixed(i.turnover()),
                    fixed(i.eps == 0 ? 0 : i.now / i.eps), fixed(i.bvps == 0 ? 0 : i.now / i.bvps));
        }
        return json.append("]").toString();
    }

    /** [[symbol, name, amplitude, price], ...] */
    private String amplitudeRank() {
        StringBuilder json = new StringBuilder("[");
        for (Instrument i : top(stocks(), Comparator.comparingDouble(Instrument::amplitude).reversed())) {
            row(json, i, fixed(i.amplitude()), fixed(i.now));
        }
        return json.append("]").toString();
    }

    /** [[symbol, name, price, turnover, upDownType, upDownPercent], ...] */
    private String turnoverRank() {
        StringBuilder json = new StringBuilder("[");
        for (Instrument i : top(stocks(), Comparator.comparingDouble(Instrument::turnover).reversed())) {
            row(json, i, fixed(i.now), fixed(i.turnover()), String.valueOf(i.upDownType()), fixed(i.upDownPercent()));
        }
        return json.append("]").toString();
    }

    private static void row(StringBuilder json, Instrument i, String... numbers) {
        if (json.length() > 1) {
            json.append(',');
        }
        json.append('[').append(string(i.symbol)).append(',').append(string(i.name));
        for (String number : numbers) {
            json.append(',').append(number);
        }
        json.append(']');
    }

    private static String string(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String fixed(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
