package com.nortevio.httpprovider;

import com.nortevio.httpprovider.data.DkStock;
import com.nortevio.httpprovider.data.HotExamineStock;
import com.nortevio.httpprovider.data.HotStock;
import com.nortevio.httpprovider.data.MarketCloud;
import com.nortevio.httpprovider.data.OptionalNews;
import com.nortevio.httpprovider.data.ProfitStock;
import com.nortevio.httpprovider.data.QuantificatHistoryData;
import com.nortevio.httpprovider.data.SinaResult;
import com.nortevio.httpprovider.data.Star;
import com.nortevio.httpprovider.data.StockTheme;
import com.nortevio.httpprovider.data.StockType;
import com.nortevio.httpprovider.data.ThemeStock;
import com.nortevio.httpprovider.data.TodayPosition;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.f_2;

/**
 * Every reply here is wrapped in SinaResult. The response converter can fall back to a bare
 * SinaResult when the data part does not match the type declared below.
 */
public interface SinaStockService {
    @GET("api/openapi.php/PerspectiveService.getStar")
    f_2<SinaResult<List<Star>>> fetchStars();

    /**
     * Page size is fixed at 12 in the path. Only the page number p changes between calls.
     */
    @GET("api/openapi.php/TzyFreeService.getDKStocksList?num=12")
    f_2<SinaResult<List<DkStock>>> fetchDkStocks(@Query("p") int page);

    @GET("api/openapi.php/TzyFreeService.getThemesStocks")
    f_2<SinaResult<List<ThemeStock>>> fetchThemeStocks(@Query("theme_id") String themeId);

    /**
     * num and direction are fixed in the path. Each call asks for up to 101 items, taken from
     * before the given date value, which is named minvid here.
     */
    @GET("api/openapi.php/TouziNewsService.getSymbolsNews?num=101&direction=lt")
    f_2<SinaResult<List<OptionalNews>>> fetchSymbolNews(@Query("symbol") String symbol, @Query("date") String minvid);

    @GET("api/openapi.php/PerspectiveService.getToday")
    f_2<SinaResult<String>> fetchTodayPerspective();

    /**
     * A raw HashMap declares neither key nor value types, so callers must cast what they read out
     * of it.
     */
    @GET("api/openapi.php/ThemeHqService.getSymbolFlag")
    f_2<SinaResult<HashMap>> fetchSymbolFlags(@Query("symbol") String symbol);

    /**
     * Uses the same fixed paging query as fetchSymbolNews, with the date value passed the same
     * way.
     */
    @GET("api/openapi.php/TouziF10Service.getSymbolsAnno?num=101&direction=lt")
    f_2<SinaResult<List<OptionalNews>>> fetchSymbolAnnouncements(@Query("symbol") String symbol, @Query("date") String minvid);

    @GET("api/openapi.php/PerspectiveService.getTotal")
    f_2<SinaResult<String>> fetchTotalPerspective();

    @GET("api/openapi.php/TouziFreeService.getCloud")
    f_2<SinaResult<MarketCloud>> fetchSymbolCloud(@Query("symbol") String symbol);

    @GET("api/openapi.php/TouziFreeService.getStock50List")
    f_2<SinaResult<List<HotStock>>> fetchStock50List();

    /**
     * Values are declared as Integer, so Gson must be able to read each value in the reply as a
     * number.
     */
    @GET("api/openapi.php/TzyFreeService.getStockEmotion")
    f_2<SinaResult<HashMap<String, Integer>>> fetchStockEmotion(@Query("symbol") String symbol);

    @GET("api/openapi.php/TouziFreeService.getStock50Free")
    f_2<SinaResult<ProfitStock>> fetchStock50Free();

    @GET("api/openapi.php/TzyFreeService.getStockThemes")
    f_2<SinaResult<List<StockTheme>>> fetchStockThemes(@Query("symbol") String symbol);

    @GET("api/openapi.php/TouziFreeService.getTodayPosition")
    f_2<SinaResult<TodayPosition>> fetchTodayPosition();

    @GET("api/openapi.php/TzyFreeService.getAData")
    f_2<SinaResult<StockType>> fetchAData(@Query("symbol") String symbol);

    @GET("api/openapi.php/WeekStocksService.getStockTrendPublic")
    f_2<SinaResult<List<QuantificatHistoryData>>> fetchStockTrends();

    @GET("api/openapi.php/TouziNewsService.getGroupNews")
    f_2<SinaResult<List<OptionalNews>>> fetchGroupNews(@Query("symbols") String symbols);

    @GET("api/openapi.php/PerspectiveService.getTodayHot")
    f_2<SinaResult<List<HotExamineStock>>> fetchTodayHotStocks();
}
