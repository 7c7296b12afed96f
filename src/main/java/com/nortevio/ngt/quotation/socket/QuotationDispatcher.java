/*
 * Routes each line of an incoming payload to a typed callback. handleMessage splits the payload
 * into key=value lines and lets accept veto each key. It then tests the key in a fixed order,
 * first against exact names and then against prefix and suffix markers. The rest of the line is
 * parsed with QuotationParser or MinLineParser, and the matching on* method is called. Subclasses
 * override accept and only the callbacks they need; the defaults do nothing.
 */
package com.nortevio.ngt.quotation.socket;

import com.nortevio.ngt.quotation.data.AmplitudeRank;
import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.IndexZdp;
import com.nortevio.ngt.quotation.data.LongQuotation;
import com.nortevio.ngt.quotation.data.MarketStatus;
import com.nortevio.ngt.quotation.data.MinLine;
import com.nortevio.ngt.quotation.data.NWPResult;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.data.TurnoverRateRank;
import com.nortevio.ngt.quotation.data.USIndex;
import com.nortevio.ngt.quotation.data.UpDownRank;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

public abstract class QuotationDispatcher {
    /**
     * Hook to skip a line by its key before it is parsed; the default accepts every key.
     */
    protected boolean accept(SocketRequest socketRequest, String key) {
        return true;
    }

    /**
     * The try wraps the whole loop, so one failing line, such as a line with no '=' or a number
     * that won't parse, is logged. The remaining lines of that payload are then skipped.
     */
    final void handleMessage(SocketRequest socketRequest) {
        try {
            String[] pairs = socketRequest.payload.split("\n");
            for (String pair : pairs) {
                int splitIndex = pair.indexOf('=');
                // Only the first '=' splits the line, so the value may itself contain '='.
                String key = pair.substring(0, splitIndex);
                if (!accept(socketRequest, key))
                    continue;
                // The first matching test wins, so a new marker must go before any broader prefix
                // or suffix test it overlaps.
                if ("new_all_changepercent_down".equals(key)) {
                    // The four rank keys carry JSON arrays, and the callback gets null when the
                    // array doesn't parse.
                    onChangePercentDownRanks(QuotationParser.parseUpDownRanks(pair.substring(splitIndex + 1)));
                } else if ("new_all_changepercent_up".equals(key)) {
                    onChangePercentUpRanks(QuotationParser.parseUpDownRanks(pair.substring(splitIndex + 1)));
                } else if ("stock_all_range_d_15".equals(key)) {
                    onAmplitudeRanks(QuotationParser.parseAmplitudeRanks(pair.substring(splitIndex + 1)));
                } else if ("new_all_turnoverrate".equals(key)) {
                    onTurnoverRateRanks(QuotationParser.parseTurnoverRateRanks(pair.substring(splitIndex + 1)));
                } else if (key.startsWith("")) {
                    // The quotation, US index, HK index and long quotation branches pass the whole
                    // line, because those parsers split the key themselves. The other branches
                    // pass only the value.
                    onQuotation(QuotationParser.parseQuotation(pair));
                } else if ("".equals(key)) {
                    // The value must be an integer for MarketStatus.fromValue.
                    onMarketStatus(MarketStatus.fromValue(Integer.valueOf(pair.substring(splitIndex + 1))));
                } else if (key.endsWith("")) {
                    QuotationInfo info = QuotationParser.parseQuotationInfo(pair.substring(splitIndex + 1));
                    if (info != null) {
                        // The marker suffix is cut off, and splitMarketCode splits the rest into
                        // market and code.
                        String temp = key.substring(0, key.length() - "".length());
                        String[] codes = QuotationParser.splitMarketCode(temp);
                        info.market = codes[0];
                        info.code = codes[1];
                        onQuotationInfo(info);
                    }
                } else if (key.startsWith("")) {
                    MinLine minLine = MinLineParser.parseMinLineData(pair.substring(splitIndex + 1));
                    if (minLine != null) {
                        String[] codes = QuotationParser.splitMarketCode(key.substring("".length()));
                        minLine.market = codes[0];
                        minLine.code = codes[1];
                        onMinLine(minLine);
                    }
                } else if (key.endsWith("")) {
                    IndexZdp indexZdp = QuotationParser.parseIndexZdp(pair.substring(splitIndex + 1));
                    if (indexZdp != null) {
                        indexZdp.marketCode = key.substring(0, key.length() - "".length());
                        onIndexZdp(indexZdp);
                    }
                } else if (key.startsWith("")) {
                    NWPResult nwpResult = QuotationParser.parseNWPResult(pair.substring(pair.indexOf("=") + 1));
                    if (nwpResult != null) {
                        nwpResult.marketCode = key.substring("".length(), key.length());
                        onNWPResult(nwpResult);
                    }
                } else if (key.startsWith("")) {
                    USIndex usIndex = QuotationParser.parseUSIndex(pair);
                    if (usIndex != null) {
                        onUSIndex(usIndex);
                    }
                } else if (key.startsWith("")) {
                    HKIndex hkIndex = QuotationParser.parseHKIndex(pair);
                    if (hkIndex != null) {
                        onHKIndex(hkIndex);
                    }
                } else {
                    // Lines that match no other test are parsed as a full quotation with
                    // order-book levels.
                    onLongQuotation(QuotationParser.parseLongQuotation(pair));
                }
            }
        } catch (Throwable throwable) {
            ThrowableExtension.printStackTrace(throwable);
        }
    }

    /**
     * Each callback runs inside handleMessage's loop, so an exception it throws also ends that
     * payload's processing.
     */
    protected void onMarketStatus(MarketStatus marketStatus) {

    }

    protected void onIndexZdp(IndexZdp indexZdp) {

    }

    protected void onQuotation(Quotation quotation) {

    }

    protected void onMinLine(MinLine minLine) {

    }


    protected void onLongQuotation(LongQuotation quotation) {

    }

    protected void onTurnoverRateRanks(List<TurnoverRateRank> turnoverRateRanks) {

    }

    protected void onChangePercentUpRanks(List<UpDownRank> upDownRanks) {

    }

    protected void onChangePercentDownRanks(List<UpDownRank> upDownRanks) {

    }

    protected void onAmplitudeRanks(List<AmplitudeRank> amplitudeRanks) {

    }

    protected void onQuotationInfo(QuotationInfo quotationInfo) {

    }

    protected void onNWPResult(NWPResult nwpResult) {

    }

    protected void onUSIndex(USIndex index) {

    }

    protected void onHKIndex(HKIndex index) {

    }
}
