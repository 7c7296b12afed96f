package com.lorneza.httpprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.result.CxResult;
import com.lorneza.market.proto.Kline;
import com.lorneza.market.proto.KlineModels;
import com.lorneza.proto.market.quote.data.kline.GetKlineResponse;
import com.lorneza.socketprovider.QuotationResponses;
import com.nortevio.stubserver.BackEnd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chart's lorneza quote services as the app builds them (ApiServices -> RetrofitFactory with the
 * protobuf and Gson converters) reach the stub back end through the nugget.localServer setting and
 * get the bars it computes from stubs/.../data/lorneza_klines.json.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LornezaKlineTest {

    private static final ZoneId MARKET = ZoneId.of("Asia/Shanghai");

    private static long at(String date, String time) {
        return LocalDate.parse(date).atTime(LocalTime.parse(time)).atZone(MARKET).toEpochSecond();
    }

    @Before
    public void setUp() throws Exception {
        BackEnd.start();
    }

    @Test
    public void weeklyKlinesAreFoldedFromTheDailyBars() {
        GetKlineResponse response = ApiServices.getQuoteApi()
                .getKline("sh", "600000", "Week", 0, at("2026-12-16", "23:59"), "-2").toBlocking().single();

        assertEquals(2, response.getKlinesCount());
        // week of 12-07: 12-07 .. 12-11
        Kline first = response.getKlines(0);
        assertEquals(at("2026-12-07", "00:00"), first.getTime());
        assertEquals(7.47, first.getOpen(), 1e-9);
        assertEquals(8.13, first.getHigh(), 1e-9);
        assertEquals(7.35, first.getLow(), 1e-9);
        assertEquals(8.07, first.getClose(), 1e-9);
        assertEquals(918600 + 859000 + 848200 + 926300 + 1134200, first.getVolume());
        // week of 12-14: 12-14 .. 12-16
        Kline last = response.getKlines(1);
        assertEquals(at("2026-12-14", "00:00"), last.getTime());
        assertEquals(8.07, last.getOpen(), 1e-9);
        assertEquals(8.25, last.getHigh(), 1e-9);
        assertEquals(7.95, last.getLow(), 1e-9);
        assertEquals(8.13, last.getClose(), 1e-9);
        assertEquals(842200 + 1033900 + 952500, last.getVolume());
    }

    @Test
    public void fiveDayMinuteLineBecomesPerMinuteBars() {
        KlineModels.MinResponse response = ApiServices.getQuoteApi()
                .queryMinuteKline("sh", "600000", 0, at("2026-12-16", "23:59")).toBlocking().single();
        List<FdzqQuotation> bars = QuotationResponses.toFdzqQuotations(response);

        // the last five of the six days with minute points, 12 points a day
        assertEquals(60, bars.size());
        assertEquals(at("2026-12-10", "09:30"), bars.get(0).time);
        // within a day the running totals turn into the minute's own volume, the price before is preClose
        assertEquals(68100, bars.get(0).volumn, 0);
        assertEquals(68000, bars.get(1).volumn, 0);
        assertEquals(7.74, bars.get(1).preClose, 1e-9);
        assertEquals(7.74, bars.get(1).avg, 1e-9);
        // a new day starts from its own first minute, not from the day before's totals
        assertEquals(at("2026-12-11", "09:30"), bars.get(12).time);
        assertEquals(68100, bars.get(12).volumn, 0);
        assertEquals(0, bars.get(12).preClose, 0);
    }

    @Test
    public void unknownInstrumentGetsTheErrorEnvelopeAndNoBars() {
        Map<String, Object> params = new HashMap<>();
        params.put("Ei", 999);
        params.put("DayNum", 5);
        CxResult<List<FdzqQuotation>> result = ApiServices.getHistoryKlineApi().queryKline(params).toBlocking().single();

        assertEquals(1, result.errorCode);
        assertNull(result.data);
        assertEquals(999, result.ei);

        GetKlineResponse none = ApiServices.getQuoteApi()
                .getKline("sh", "699999", "Day", 0, at("2026-12-16", "23:59"), "-1500").toBlocking().single();
        assertEquals(0, none.getKlinesCount());
    }
}
