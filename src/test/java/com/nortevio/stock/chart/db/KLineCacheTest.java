/*
 * Exercises KLineDataHelper against a SQLite database that ActiveAndroid sets up before each test.
 * The test saves a list, reads it back by stock, line type and adjustment type, merges further
 * bars, saves again to replace them, and then clears the store. The checks show that a live bar is
 * skipped, that reads come back oldest first, and that a query for a line type never saved yields
 * null.
 */
package com.nortevio.stock.chart.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.lorneza.db.model.MDynaQuotation;
import com.lorneza.db.model.MStatic;
import com.lorneza.db.model.MStatistics;
import com.lorneza.db.model.MStock;
import com.nortevio.stock.chart.db.model.HKKLineData;
import com.nortevio.stock.chart.db.model.HSKLineData;
import com.nortevio.stock.chart.db.model.KLineInfo;
import com.nortevio.stock.chart.db.model.USKLineData;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;

import java.util.ArrayList;
import java.util.Arrays;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The K-line cache keeps candles in SQLite through ActiveAndroid and reads them back by its own queries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KLineCacheTest {

    @Before
    public void initDatabase() {
        // As AppInitHelper.initActiveAndroid does.
        Context context = RuntimeEnvironment.getApplication();
        // The configuration lists the K-line models and the quotation models;
        // ActiveAndroid.initialize has to run before the helper's first query.
        Configuration configuration = new Configuration.Builder(context.getApplicationContext())
                .addModelClasses(KLineInfo.class, HKKLineData.class, HSKLineData.class, USKLineData.class,
                        MStock.class, MStatic.class, MStatistics.class, MDynaQuotation.class)
                .create();
        ActiveAndroid.initialize(configuration);
    }

    /**
     * Builds one bar whose high and low sit 0.5 outside its body: open 10.1 and close 9.8 give
     * high 10.6 and low 9.3. Every bar built here is marked QFQ and B.
     */
    private static QuoteData bar(String day, float open, float close, double volume) {
        QuoteData data = new QuoteData();
        data.tradeDate = new DateTime(day);
        data.open = open;
        data.close = close;
        data.high = Math.max(open, close) + 0.5f;
        data.low = Math.min(open, close) - 0.5f;
        data.volume = volume;
        data.fqType = FQType.QFQ.getValue();
        data.bs = "B";
        return data;
    }

    @Test
    public void storesKLinesAndReadsThemBack() {
        KLineDataHelper cache = KLineDataHelper.getInstance();
        CategoryInfo info = new CategoryInfo();
        info.id = "sh600000";
        info.name = "Demo";
        info.type = CategoryInfo.HS_TYPE;
        info.preClose = 9.5f;
        info.lineType = LineType.k1d;
        // This bar has a date none of the others has, so if it were stored the saved count would
        // be 4, not 3.
        QuoteData live = bar("2018-03-06", 10.6f, 10.9f, 500);
        live.quotePrice = true; // a live bar is never stored
        QuoteDataList list = new QuoteDataList();
        list.info = info;
        // The bars are given out of date order, so the order checks on the read-back test the
        // helper's own sorting.
        list.data = new ArrayList<>(Arrays.asList(bar("2018-03-05", 10.2f, 10.5f, 3000),
                bar("2018-03-01", 10f, 10.1f, 1000), bar("2018-03-02", 10.1f, 9.8f, 2000), live));

        cache.saveKLineData(list, "sh600000", LineType.k1d, FQType.QFQ);

        assertEquals(3, cache.countKLineData("sh600000", LineType.k1d, FQType.QFQ));
        // Counts are kept apart by adjustment type and by line type: nothing was saved as HFQ or
        // as weekly.
        assertEquals(0, cache.countKLineData("sh600000", LineType.k1d, FQType.HFQ));
        assertNull(cache.getKLineData("sh600000", LineType.k1w, FQType.QFQ));

        QuoteDataList back = cache.getKLineData("sh600000", LineType.k1d, FQType.QFQ);
        assertEquals("Demo", back.info.name);
        assertEquals(LineType.k1d, back.info.lineType);
        assertEquals(9.5f, back.info.preClose, 0f);
        // Only the three stored bars come back; the live one was dropped at save time.
        assertEquals(3, back.data.size());
        // oldest trade date first
        assertEquals(new DateTime("2018-03-01"), back.data.get(0).tradeDate);
        assertEquals(new DateTime("2018-03-02"), back.data.get(1).tradeDate);
        assertEquals(9.8f, back.data.get(1).close, 0f);
        assertEquals(2000, back.data.get(1).volume, 0);
        assertEquals("B", back.data.get(1).bs);
        assertEquals(new DateTime("2018-03-05"), back.data.get(2).tradeDate);

        // merging: a bar with a stored date updates it, a new date is added
        cache.addKLineData(Arrays.asList(bar("2018-03-05", 10.2f, 10.7f, 3500), bar("2018-03-06", 10.7f, 11f, 800)),
                "sh600000", LineType.k1d, FQType.QFQ, QueryType.NORMAL);
        // The bar with a matching date is replaced in place rather than added, so the count rises
        // by one only.
        assertEquals(4, cache.countKLineData("sh600000", LineType.k1d, FQType.QFQ));
        QuoteData latest = cache.getLatestQuoteData("sh600000", LineType.k1d, FQType.QFQ);
        assertNotNull(latest);
        assertEquals(new DateTime("2018-03-06"), latest.tradeDate);
        // Index 2 is the third-oldest bar, and the merge moved its close from 10.5 to 10.7.
        assertEquals(10.7f, cache.getKLineData("sh600000", LineType.k1d, FQType.QFQ).data.get(2).close, 0f);

        // saving again replaces this adjustment type's bars
        list.data = new ArrayList<>(Arrays.asList(bar("2018-04-02", 12f, 12.5f, 10)));
        // The save drops the stored QFQ daily bars before writing, leaving only the single new
        // one.
        cache.saveKLineData(list, "sh600000", LineType.k1d, FQType.QFQ);
        assertEquals(1, cache.countKLineData("sh600000", LineType.k1d, FQType.QFQ));

        cache.clearAllKLineData();
        // After clearing, the read returns null rather than an empty list.
        assertNull(cache.getKLineData("sh600000", LineType.k1d, FQType.QFQ));
    }
}
