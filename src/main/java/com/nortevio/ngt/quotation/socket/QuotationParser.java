/*
 * Turns quotation text into data objects. Comma-separated rows become quotations, indexes and
 * company info by field position, and JSON arrays of arrays become rank lists. Each single-row
 * parser returns null for null or empty input; otherwise a short row or a bad number throws to the
 * caller. The rank list parsers catch JSON errors themselves. Most parsers share splitMarketCode
 * to split a symbol into market and code, and when it finds no match the caller returns null or
 * skips that entry.
 */
package com.nortevio.ngt.quotation.socket;

import android.text.TextUtils;

import com.nortevio.ngt.quotation.data.AmplitudeRank;
import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.IndexZdp;
import com.nortevio.ngt.quotation.data.LongQuotation;
import com.nortevio.ngt.quotation.data.NWPResult;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.data.TurnoverRateRank;
import com.nortevio.ngt.quotation.data.USIndex;
import com.nortevio.ngt.quotation.data.UpDownRank;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONArray;
import org.json.JSONException;

@NBSInstrumented
public class QuotationParser {

    /**
     * Expects at least 19 fields: type, letter, then numbers, except moneyUnit at 11 and an
     * integer status at 15. String.split drops trailing empty fields, so a row ending in empty
     * values comes up short and throws ArrayIndexOutOfBoundsException.
     */
    public static QuotationInfo parseQuotationInfo(String content) {
        QuotationInfo quotationInfo = null;
        if (!TextUtils.isEmpty(content)) {
            quotationInfo = new QuotationInfo();
            content = content.trim();
            String[] values = content.split(",");
            quotationInfo.type = values[0];
            quotationInfo.letter = values[1];
            quotationInfo.nearYearProfit = Double.valueOf(values[2]);
            quotationInfo.nearQuarterProfit = Double.valueOf(values[3]);
            quotationInfo.todayYearProfit = Double.valueOf(values[4]);
            quotationInfo.perShareMoney = Double.valueOf(values[5]);
            quotationInfo.perDayVolume = Double.valueOf(values[6]);
            quotationInfo.totalMoney = Double.valueOf(values[7]);
            quotationInfo.flowMoney = Double.valueOf(values[8]);
            quotationInfo.flowAMoney = Double.valueOf(values[9]);
            quotationInfo.flowBMoney = Double.valueOf(values[10]);
            quotationInfo.moneyUnit = values[11];
            quotationInfo.yearTotalProfit = Double.valueOf(values[12]);
            quotationInfo.q4ProfitSum = Double.valueOf(values[13]);
            quotationInfo.firstSellMoney = Double.valueOf(values[14]);
            quotationInfo.status = Integer.valueOf(values[15]);
            quotationInfo.nearShareProfitPercent = Double.valueOf(values[16]);
            quotationInfo.nearIncome = Double.valueOf(values[17]);
            quotationInfo.nearProfit = Double.valueOf(values[18]);
        }
        return quotationInfo;
    }

    /**
     * Reads three whole-number counts in order, parsed as longs; a decimal such as "12.0" throws
     * NumberFormatException.
     */
    public static IndexZdp parseIndexZdp(String content) {
        IndexZdp indexZdp = null;
        if (!TextUtils.isEmpty(content)) {
            indexZdp = new IndexZdp();
            content = content.trim();
            String[] values = content.split(",");
            indexZdp.zhangCount = Long.valueOf(values[0]);
            indexZdp.dieCount = Long.valueOf(values[1]);
            indexZdp.pingCount = Long.valueOf(values[2]);
        }
        return indexZdp;
    }

    /**
     * Columns are symbol, name, price, turnover ratio, up/down type and up/down percent. The rank
     * is created before the try, so a JSONException part way through returns it with only the
     * fields read so far. A symbol that splitMarketCode can't match gives null.
     */
    public static TurnoverRateRank parseTurnoverRateRank(JSONArray jsonArray) {
        TurnoverRateRank rank = null;
        if (jsonArray != null) {
            rank = new TurnoverRateRank();
            try {
                String[] temp = splitMarketCode(jsonArray.getString(0));
                if (temp == null) return null;

                rank.market = temp[0];
                rank.code = temp[1];

                rank.name = jsonArray.getString(1);
                rank.price = jsonArray.getDouble(2);
                rank.turnoverRatio = jsonArray.getDouble(3);
                rank.upDownType = jsonArray.getInt(4);
                rank.upDownPercent = jsonArray.getDouble(5);

            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return rank;
    }

    /**
     * Starts with symbol, name and price like the turnover rank, but column 3 is the up/down
     * percent and column 5 the turnover ratio, followed by the PE and PB ratios. Partial reads
     * behave the same way.
     */
    public static UpDownRank parseUpDownRank(JSONArray jsonArray) {
        UpDownRank rank = null;
        if (jsonArray != null) {
            rank = new UpDownRank();
            try {
                String[] temp = splitMarketCode(jsonArray.getString(0));
                if (temp == null) return null;

                rank.market = temp[0];
                rank.code = temp[1];

                rank.name = jsonArray.getString(1);
                rank.price = jsonArray.getDouble(2);
                rank.upDownPercent = jsonArray.getDouble(3);
                rank.upDownType = jsonArray.getInt(4);
                rank.turnoverRatio = jsonArray.getDouble(5);
                rank.peRatio = jsonArray.getDouble(6);
                rank.pbRatio = jsonArray.getDouble(7);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return rank;
    }

    /**
     * Columns are symbol, name, amplitude, then price.
     */
    private static AmplitudeRank parseAmplitudeRank(JSONArray jsonArray) {
        AmplitudeRank rank = null;
        if (jsonArray != null) {
            rank = new AmplitudeRank();
            try {
                String[] temp = splitMarketCode(jsonArray.getString(0));
                if (temp == null) return null;
                rank.market = temp[0];
                rank.code = temp[1];
                rank.name = jsonArray.getString(1);
                rank.amplitude = jsonArray.getDouble(2);
                rank.price = jsonArray.getDouble(3);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return rank;
    }

    /**
     * Any JSON error, including one element that isn't an array, discards the whole list and
     * returns null. Entries the row parser returns null for are left out, so the list can be
     * shorter than the array.
     */
    public static List<TurnoverRateRank> parseTurnoverRateRanks(String str) {
        JSONArray arrays = null;
        List<TurnoverRateRank> ranks = null;
        try {
            arrays = NBSJSONArrayInstrumentation.init(str);
            ranks = new ArrayList<>();
            for (int i = 0; i < arrays.length(); i++) {
                TurnoverRateRank rank = parseTurnoverRateRank(arrays.getJSONArray(i));
                if (rank != null)
                    ranks.add(rank);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            // ranks is reset so that a list filled part way is never returned.
            ranks = null;
        }
        return ranks;
    }

    public static List<UpDownRank> parseUpDownRanks(String str) {
        JSONArray arrays = null;
        List<UpDownRank> ranks = null;
        try {
            arrays = NBSJSONArrayInstrumentation.init(str);
            ranks = new ArrayList<>();
            for (int i = 0; i < arrays.length(); i++) {
                UpDownRank rank = parseUpDownRank(arrays.getJSONArray(i));
                if (rank != null)
                    ranks.add(rank);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            ranks = null;
        }
        return ranks;
    }

    public static List<AmplitudeRank> parseAmplitudeRanks(String str) {
        JSONArray arrays = null;
        List<AmplitudeRank> ranks = null;
        try {
            arrays = NBSJSONArrayInstrumentation.init(str);
            ranks = new ArrayList<>();
            for (int i = 0; i < arrays.length(); i++) {
                AmplitudeRank rank = parseAmplitudeRank(arrays.getJSONArray(i));
                if (rank != null)
                    ranks.add(rank);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            ranks = null;
        }
        return ranks;
    }

    /**
     * content is the whole "symbol=values" line, and without '=' the substring call throws. The
     * values are name, now, change, change percent, volumn and money.
     */
    public static Quotation parseQuotation(String content) {
        Quotation quotation = null;
        if (!TextUtils.isEmpty(content)) {
            quotation = new Quotation();
            int index = content.indexOf('=');
            String symbolCode = content.substring(0, index);
            String symbolValue = content.substring(index + 1);
            String[] temp = splitMarketCode(symbolCode);
            if (temp == null) return null;
            quotation.market = temp[0];
            quotation.code = temp[1];
            symbolValue = symbolValue.trim();
            String[] values = symbolValue.split(",");
            quotation.name = values[0];
            // now, volumn and money are floats while the change values are doubles, so large
            // volumes lose precision beyond about seven significant digits.
            quotation.now = Float.valueOf(values[1]);
            quotation.upDown = Double.valueOf(values[2]);
            quotation.upDownPercent = Double.valueOf(values[3]);
            quotation.volumn = Float.valueOf(values[4]);
            quotation.money = Float.valueOf(values[5]);
        }
        return quotation;
    }

    /**
     * Finds the first match of the pattern in symbol and returns group 1 as market and group 2 as
     * code, or null when nothing matches. The pattern is compiled on each call.
     */
    public static String[] splitMarketCode(String symbol) {
        String pattern = "";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(symbol);
        boolean b = m.find();
        if (!b) return null;
        String market = m.group(1);
        String code = m.group(2);
        return new String[]{market, code};
    }

    /**
     * Keeps the text after the first double quote, minus the last three characters, and splits it
     * into ';'-separated records. In each record field 3 is market plus code and field 4 is the
     * name. Returns null when nothing is left after that cut, and substring throws if the cut
     * would end before it starts.
     */
    public static List<Quotation> parseQuotationList(String content) {
        content = content.substring(content.indexOf("\"") + 1, content.length() - 3);
        List<Quotation> quotations = null;
        if (!TextUtils.isEmpty(content)) {
            String[] quotationValues = content.split(";");
            quotations = new ArrayList<>();
            for (String value : quotationValues) {
                Quotation quotation = new Quotation();
                String[] texts = value.split(",");
                quotation.name = texts[4];
                // "xy1234" becomes market "xy" and code "1234"; a field 3 shorter than two
                // characters throws.
                quotation.market = texts[3].substring(0, 2);
                quotation.code = texts[3].substring(2, texts[3].length());
                quotations.add(quotation);
            }
        }
        return quotations;
    }

    /**
     * Reads two fields, each divided by 100: "250,125" gives out 2.5 and in 1.25.
     */
    public static NWPResult parseNWPResult(String content) {
        NWPResult nwpResult = null;
        if (!TextUtils.isEmpty(content)) {
            String[] alue = content.split(",");
            nwpResult = new NWPResult();
            nwpResult.out = Double.parseDouble(alue[0]) / 100;
            nwpResult.in = Double.parseDouble(alue[1]) / 100;
        }
        return nwpResult;
    }

    /**
     * Fields are name, price, change percent, date "yyyy-MM-dd HH:mm:ss" (3), change (4), open,
     * high, low, and volume at 10. preClose is derived as price minus change, so 105.0 and 5.0
     * give 100.0.
     */
    public static USIndex parseUSIndex(String content) {
        USIndex usIndex;
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        int index = content.indexOf('=');
        String symbolCode = content.substring(0, index);
        // trim drops surrounding whitespace, such as a trailing newline, before the split.
        String symbolValue = content.substring(index + 1).trim();
        String[] values = symbolValue.split(",");
        usIndex = new USIndex();
        usIndex.code = symbolCode.replace("", "");
        usIndex.name = values[0];
        usIndex.price = Double.valueOf(values[1]);
        usIndex.upDropPercent = Double.valueOf(values[2]);
        usIndex.upDrop = Double.valueOf(values[4]);
        usIndex.preClose = usIndex.price - Double.valueOf(values[4]);
        usIndex.open = Double.valueOf(values[5]);
        usIndex.high = Double.valueOf(values[6]);
        usIndex.low = Double.valueOf(values[7]);
        usIndex.volume = Double.valueOf(values[10]);
        usIndex.date = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
                .parseDateTime(values[3])
                .withZone(DateTimeZone.forID(""));
        return usIndex;
    }

    /**
     * Takes everything after the first '=', or the whole line if there is none, and reads it by
     * position: code, name, open (2), previous close (3), high, low, price (6), change (7),
     * percent (8), cje (11) and volume (12). Date and time in fields 17 and 18 are joined by a
     * space and read as "yyyy/MM/dd HH:mm:ss".
     */
    public static HKIndex parseHKIndex(String content) {
        HKIndex hkIndex;
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        int index = content.indexOf('=');
        String symbolCode = content.substring(index + 1);
        String[] values = symbolCode.trim().split(",");
        hkIndex = new HKIndex();
        hkIndex.code = values[0];
        hkIndex.name = values[1];
        hkIndex.price = Double.valueOf(values[6]);
        hkIndex.upDropPercent = Double.valueOf(values[8]);
        hkIndex.upDrop = Double.valueOf(values[7]);
        hkIndex.preClose = Double.valueOf(values[3]);
        hkIndex.open = Double.valueOf(values[2]);
        hkIndex.high = Double.valueOf(values[4]);
        hkIndex.low = Double.valueOf(values[5]);
        hkIndex.volume = Double.valueOf(values[12]);
        hkIndex.cje = Double.valueOf(values[11]);
        hkIndex.date = DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss")
                .parseDateTime(values[17] + " " + values[18]);
        return hkIndex;
    }

    /**
     * Needs at least 33 fields. Fields 0–9 are name, open, close, now, high, low, buy, sell,
     * volumn and money; fields 10–19 are five buy volume/price pairs and fields 20–29 five sell
     * pairs. Fields 30–32 are date, time and state. Volumes are parsed with Integer.valueOf, so a
     * decimal there throws.
     */
    public static LongQuotation parseLongQuotation(String content) {
        LongQuotation quotation = null;
        if (!TextUtils.isEmpty(content)) {

            quotation = new LongQuotation();
            int index = content.indexOf('=');

            String symbolCode = content.substring(0, index);
            String symbolValue = content.substring(index + 1);
            String[] temp = splitMarketCode(symbolCode);
            if (temp == null) return null;
            quotation.market = temp[0];
            quotation.code = temp[1];

            symbolValue = symbolValue.trim();
            String[] values = symbolValue.split(",");

            quotation.name = values[0];
            quotation.open = Float.valueOf(values[1]);
            quotation.close = Float.valueOf(values[2]);
            quotation.now = Float.valueOf(values[3]);
            quotation.high = Float.valueOf(values[4]);
            quotation.low = Float.valueOf(values[5]);
            quotation.buy = Float.valueOf(values[6]);
            quotation.sell = Float.valueOf(values[7]);
            quotation.volumn = Float.valueOf(values[8]);
            // open through money are floats, so the change arithmetic below is done in float.
            quotation.money = Float.valueOf(values[9]);
            // Change is derived only when both close and now are non-zero; otherwise upDown and
            // upDownPercent are left unset. Close 10 and now 10.5 give 0.5 and 5.0 percent.
            if (quotation.close != 0 && quotation.now != 0) {
                quotation.upDown = quotation.now - quotation.close;
                quotation.upDownPercent = (quotation.now - quotation.close) * 100 / quotation.close;
            }

            quotation.buyVolumn1 = Integer.valueOf(values[10]);
            quotation.buyPrice1 = Float.valueOf(values[11]);
            quotation.buyVolumn2 = Integer.valueOf(values[12]);
            quotation.buyPrice2 = Float.valueOf(values[13]);
            quotation.buyVolumn3 = Integer.valueOf(values[14]);
            quotation.buyPrice3 = Float.valueOf(values[15]);
            quotation.buyVolumn4 = Integer.valueOf(values[16]);
            quotation.buyPrice4 = Float.valueOf(values[17]);
            quotation.buyVolumn5 = Integer.valueOf(values[18]);
            quotation.buyPrice5 = Float.valueOf(values[19]);

            quotation.sellVolumn1 = Integer.valueOf(values[20]);
            quotation.sellPrice1 = Float.valueOf(values[21]);
            quotation.sellVolumn2 = Integer.valueOf(values[22]);
            quotation.sellPrice2 = Float.valueOf(values[23]);
            quotation.sellVolumn3 = Integer.valueOf(values[24]);
            quotation.sellPrice3 = Float.valueOf(values[25]);
            quotation.sellVolumn4 = Integer.valueOf(values[26]);
            quotation.sellPrice4 = Float.valueOf(values[27]);
            quotation.sellVolumn5 = Integer.valueOf(values[28]);
            quotation.sellPrice5 = Float.valueOf(values[29]);

            quotation.date = values[30];
            quotation.time = values[31];
            quotation.state = Quotation.STATE.fromValue(values[32]);
        }
        return quotation;
    }

}
