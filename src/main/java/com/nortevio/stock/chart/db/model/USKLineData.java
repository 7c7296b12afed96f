/*
 * Persists one candlestick bar in an ActiveAndroid table and maps it to and from QuoteData. Writes
 * go through copyFromQuoteData, from either fromQuoteData or updateFromQuoteData. Reads go through
 * toQuoteData, alone or once per row in toQuoteDataList. The trade date is kept as epoch
 * milliseconds, and 0 means no date in both directions. The parent KLineInfo reference in info is
 * never set by these copies.
 */
package com.nortevio.stock.chart.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

@Table(name = "tab_us_kline_data")
public class USKLineData extends Model {

    /**
     * A null quote yields null instead of a blank row, so check the result before calling save().
     */
    public static USKLineData fromQuoteData(QuoteData quoteData) {
        USKLineData usKLineData = null;
        if (quoteData != null) {
            usKLineData = new USKLineData();
            copyFromQuoteData(usKLineData, quoteData);
        }
        return usKLineData;
    }

    /**
     * One QuoteData per row in the same order, so the ascending dates from queryUsKLineData are
     * kept. A null list gives null, and an empty list gives an empty list.
     */
    public static ArrayList<QuoteData> toQuoteDataList(List<USKLineData> list) {
        ArrayList<QuoteData> quoteDataList = null;
        if (list != null) {
            quoteDataList = new ArrayList<QuoteData>();
            for (USKLineData usKLineData : list) {
                quoteDataList.add(usKLineData.toQuoteData());
            }
        }
        return quoteDataList;
    }

    @Column(name = "_open")
    public float open;
    /**
     * Epoch milliseconds; 0 is used when the quote had no date.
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
     * ActiveAndroid stores the referenced KLineInfo row id here; queryUsKLineData selects bars by
     * it.
     */
    @Column(name = "_info")
    public KLineInfo info;

    private static void copyFromQuoteData(USKLineData usKLineData, QuoteData quoteData) {
        usKLineData.open = quoteData.open;

        // Stored 0 reads back as a null date in toQuoteData, so a trade date exactly at the epoch
        // also comes back as null.
        if (quoteData.tradeDate != null) {
            usKLineData.tradeDate = quoteData.tradeDate.getMillis();
        } else {
            usKLineData.tradeDate = 0L;
        }
        usKLineData.high = quoteData.high;
        usKLineData.low = quoteData.low;
        usKLineData.hfqClose = quoteData.hfqClose;
        usKLineData.close = quoteData.close;
        usKLineData.status = quoteData.status;
        usKLineData.avg = quoteData.avg;
        usKLineData.fqType = quoteData.fqType;
        usKLineData.volume = quoteData.volume;
        usKLineData.bs = quoteData.bs;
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
        quoteData.fqType = this.fqType;
        quoteData.volume = this.volume;
        quoteData.bs = this.bs;
        return quoteData;
    }


    /**
     * Null leaves the row as it is. Otherwise every quote field is overwritten while info and the
     * row id remain, so the same row can be saved again.
     */
    public void updateFromQuoteData(QuoteData quoteData) {
        if (quoteData != null) {
            copyFromQuoteData(this, quoteData);
        }
    }

}
