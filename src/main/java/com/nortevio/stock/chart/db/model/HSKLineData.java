/*
 * Persists one candlestick bar in its own ActiveAndroid table and converts it to and from
 * QuoteData. Both fromQuoteData and updateFromQuoteData copy fields through copyFromQuoteData.
 * toQuoteData and toQuoteDataList build new QuoteData objects for the chart. Dates are kept as
 * epoch milliseconds, with 0 meaning no date in both directions. The info reference to the parent
 * KLineInfo row is left for the caller to set, because no conversion here writes it.
 */
package com.nortevio.stock.chart.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

@Table(name = "tab_hs_kline_data")
public class HSKLineData extends Model {

    /**
     * Returns null for null input, not an empty row, so the result needs a null check before it is
     * saved.
     */
    public static HSKLineData fromQuoteData(QuoteData quoteData) {
        HSKLineData hskLineData = null;
        if (quoteData != null) {
            hskLineData = new HSKLineData();
            copyFromQuoteData(hskLineData, quoteData);
        }
        return hskLineData;
    }

    /**
     * Preserves input order, so bars fetched by queryHsKLineData stay sorted by trade date. A null
     * list returns null, and an empty list returns an empty list.
     */
    public static ArrayList<QuoteData> toQuoteDataList(List<HSKLineData> list) {
        ArrayList<QuoteData> quoteDataList = null;
        if (list != null) {
            quoteDataList = new ArrayList<QuoteData>();
            for (HSKLineData hskLineData : list) {
                quoteDataList.add(hskLineData.toQuoteData());
            }
        }
        return quoteDataList;
    }

    @Column(name = "_open")
    public float open;
    /**
     * Trade date as epoch milliseconds; 0 marks a missing date.
     */
    @Column(name = "_trade_date")
    public long tradeDate;
    @Column(name = "_high")
    public float high;
    @Column(name = "_low")
    public float low;
    @Column(name = "_close")
    public float close;
    @Column(name = "_hfq_close")
    public float hfqClose;
    @Column(name = "_status")
    public boolean status;
    @Column(name = "_avg")
    public float avg;
    @Column(name = "_volume")
    public double volume;
    @Column(name = "_fq_type")
    public int fqType;

    @Column(name = "_bs")
    public String bs;
    /**
     * Saved as the id of the parent KLineInfo row, and matched against that id by the _info filter
     * in KLineInfo's queries.
     */
    @Column(name = "_info")
    public KLineInfo info;

    private static void copyFromQuoteData(HSKLineData hskLineData, QuoteData quoteData) {
        hskLineData.open = quoteData.open;

        // Null maps to 0 here and 0 maps back to null in toQuoteData, so a bar at exactly the
        // epoch also loses its date on the way back.
        if (quoteData.tradeDate != null) {
            hskLineData.tradeDate = quoteData.tradeDate.getMillis();
        } else {
            hskLineData.tradeDate = 0L;
        }
        hskLineData.high = quoteData.high;
        hskLineData.low = quoteData.low;
        hskLineData.hfqClose = quoteData.hfqClose;
        hskLineData.close = quoteData.close;
        hskLineData.status = quoteData.status;
        hskLineData.avg = quoteData.avg;
        hskLineData.volume = quoteData.volume;
        hskLineData.fqType = quoteData.fqType;
        hskLineData.bs = quoteData.bs;
    }

    public QuoteData toQuoteData() {
        QuoteData quoteData = new QuoteData();
        quoteData.open = this.open;
        if (this.tradeDate != 0L) {
            quoteData.tradeDate = new DateTime(this.tradeDate);
        }
        quoteData.high = this.high;
        quoteData.low = this.low;
        quoteData.close = this.close;
        quoteData.hfqClose = this.hfqClose;
        quoteData.status = this.status;
        quoteData.avg = this.avg;
        quoteData.volume = this.volume;
        quoteData.fqType = this.fqType;
        quoteData.bs = this.bs;
        return quoteData;
    }


    /**
     * Ignores null and keeps info and the row id, so an existing row can be overwritten with fresh
     * values and saved.
     */
    public void updateFromQuoteData(QuoteData quoteData) {
        if (quoteData != null) {
            copyFromQuoteData(this, quoteData);
        }
    }
}
