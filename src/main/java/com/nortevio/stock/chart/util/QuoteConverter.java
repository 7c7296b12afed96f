/*
 * Turns index snapshots and quotation objects into the chart's QuoteData, and builds a five-level
 * order book from a quotation. Each converter allocates a fresh QuoteData and narrows double
 * prices to float. convertQuotation also substitutes the previous close for missing prices and
 * rescales volume depending on the market.
 */
package com.nortevio.stock.chart.util;

import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.LongQuotation;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.data.QuotationType;
import com.nortevio.ngt.quotation.data.USIndex;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.stock.chart.model.FiveOrder;
import com.nortevio.stock.chart.model.QuoteData;

public class QuoteConverter {

    /**
     * HKIndex and USIndex are mapped the same way: price becomes close, while status, quotePrice
     * and avg keep their defaults.
     */
    public static QuoteData convertHKIndex(HKIndex index) {
        QuoteData quoteData = new QuoteData();
        quoteData.open = (float) index.open;
        quoteData.high = (float) index.high;
        quoteData.low = (float) index.low;
        quoteData.close = (float) index.price;
        quoteData.preClose = (float) index.preClose;
        quoteData.tradeDate = index.date;
        quoteData.volume = index.volume;
        return quoteData;
    }

    public static QuoteData convertUSIndex(USIndex index) {
        QuoteData quoteData = new QuoteData();
        quoteData.open = (float) index.open;
        quoteData.high = (float) index.high;
        quoteData.low = (float) index.low;
        quoteData.close = (float) index.price;
        quoteData.preClose = (float) index.preClose;
        quoteData.tradeDate = index.date;
        quoteData.volume = index.volume;
        return quoteData;
    }

    public static QuoteData convertQuotation(Quotation quotation) {
        QuoteData quoteData = new QuoteData();
        // Any state other than NORMAL marks the point with status false; otherwise status stays
        // true.
        if (quotation.state != Quotation.STATE.NORMAL) {
            quoteData.status = false;
        }
        quoteData.quotePrice = true;
        // A zero price field counts as absent and is replaced by quotation.close. With now 0 and
        // close 10.5, both close and avg become 10.5, and close itself also becomes preClose.
        quoteData.avg = quotation.now != 0 ? quotation.now : quotation.close;
        quoteData.close = quotation.now != 0 ? quotation.now : quotation.close;
        quoteData.low = quotation.low != 0 ? quotation.low : quotation.close;
        quoteData.high = quotation.high != 0 ? quotation.high : quotation.close;
        quoteData.open = quotation.open != 0 ? quotation.open : quotation.close;
        quoteData.preClose = quotation.close;
        quoteData.tradeDate = quotation.getDateTime();
        // Only INDEX-type quotations in the sh market keep volume as given; every other quotation
        // divides it by 100, so 12345 becomes 123.45.
        if ("sh".equals(quotation.market) && QuotationFormatter.marketTypeOf(quotation.getMarketCode()) == QuotationType.INDEX) {
            quoteData.volume = quotation.volumn;
        } else {
            quoteData.volume = quotation.volumn / 100.0F;
        }
        return quoteData;
    }

    public static FiveOrder buildFiveOrder(LongQuotation quotation, QuotationInfo info) {
        FiveOrder fiveOrder = new FiveOrder();
        fiveOrder.preClose = quotation.close;
        // Without info, or when info.status is 3, only preClose is set and all price and volume
        // levels keep their defaults.
        if (info != null && info.status != 3) {
            //买五档
            fiveOrder.buyPrice01 = quotation.buyPrice1;
            fiveOrder.buyPrice02 = quotation.buyPrice2;
            fiveOrder.buyPrice03 = quotation.buyPrice3;
            fiveOrder.buyPrice04 = quotation.buyPrice4;
            fiveOrder.buyPrice05 = quotation.buyPrice5;

            fiveOrder.buyVolume01 = quotation.buyVolumn1;
            fiveOrder.buyVolume02 = quotation.buyVolumn2;
            fiveOrder.buyVolume03 = quotation.buyVolumn3;
            fiveOrder.buyVolume04 = quotation.buyVolumn4;
            fiveOrder.buyVolume05 = quotation.buyVolumn5;
            //卖五档
            fiveOrder.sellPrice01 = quotation.sellPrice1;
            fiveOrder.sellPrice02 = quotation.sellPrice2;
            fiveOrder.sellPrice03 = quotation.sellPrice3;
            fiveOrder.sellPrice04 = quotation.sellPrice4;
            fiveOrder.sellPrice05 = quotation.sellPrice5;

            fiveOrder.sellVolume01 = quotation.sellVolumn1;
            fiveOrder.sellVolume02 = quotation.sellVolumn2;
            fiveOrder.sellVolume03 = quotation.sellVolumn3;
            fiveOrder.sellVolume04 = quotation.sellVolumn4;
            fiveOrder.sellVolume05 = quotation.sellVolumn5;
        }
        return fiveOrder;
    }
}
