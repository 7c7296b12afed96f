/*
 * A Retrofit interface for a PHP openapi where the service and method names are part of the path.
 * Each reply is wrapped in SinaResult. If its data does not match the declared type,
 * GsonResponseBodyConverter parses it again as a bare SinaResult instead of failing. Some paths
 * carry fixed query values such as num and direction, and Retrofit adds the method's own
 * parameters after them. Counts come back as strings, and some maps come back untyped.
 */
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

import rx.Observable;

public interface SinaStockService {
    @GET("api/openapi.php/PerspectiveService.getStar")
    Observable<SinaResult<List<Star>>> getStarStocks();

    /**
     * Each page holds 12 stocks because num=12 is fixed in the path. p picks the page.
     */
    @GET("api/openapi.php/TzyFreeService.getDKStocksList?num=12")
    Observable<SinaResult<List<DkStock>>> getDkStocks(@Query("p") int page);

    @GET("api/openapi.php/TzyFreeService.getThemesStocks")
    Observable<SinaResult<List<ThemeStock>>> fetchThemeStocks(@Query("theme_id") String themeId);

    /**
     * num=101 and direction=lt are fixed in the path. The minvid argument is sent under the query
     * name date.
     */
    @GET("api/openapi.php/TouziNewsService.getSymbolsNews?num=101&direction=lt")
    Observable<SinaResult<List<OptionalNews>>> getOptionalNews(@Query("symbol") String symbol, @Query("date") String minvid);

    /**
     * The day's count comes back as a String in data, so callers must parse it.
     * getHistoryExamineCount below returns its total the same way.
     */
    @GET("api/openapi.php/PerspectiveService.getToday")
    Observable<SinaResult<String>> getTodayExamineCount();

    /**
     * data is a raw HashMap, so its entries are untyped.
     */
    @GET("api/openapi.php/ThemeHqService.getSymbolFlag")
    Observable<SinaResult<HashMap>> getOperationType(@Query("symbol") String symbol);

    /**
     * Uses the same fixed paging query as getOptionalNews, with the date value passed the same
     * way.
     */
    @GET("api/openapi.php/TouziF10Service.getSymbolsAnno?num=101&direction=lt")
    Observable<SinaResult<List<OptionalNews>>> fetchSymbolAnnouncements(@Query("symbol") String symbol, @Query("date") String minvid);

    @GET("api/openapi.php/PerspectiveService.getTotal")
    Observable<SinaResult<String>> getHistoryExamineCount();

    @GET("api/openapi.php/TouziFreeService.getCloud")
    Observable<SinaResult<MarketCloud>> getMarketCloud(@Query("symbol") String symbol);

    @GET("api/openapi.php/TouziFreeService.getStock50List")
    Observable<SinaResult<List<HotStock>>> getSinaHotStocks();

    /**
     * Here data maps each String key to an Integer value.
     */
    @GET("api/openapi.php/TzyFreeService.getStockEmotion")
    Observable<SinaResult<HashMap<String, Integer>>> getOpinionStatistics(@Query("symbol") String symbol);

    @GET("api/openapi.php/TouziFreeService.getStock50Free")
    Observable<SinaResult<ProfitStock>> getProfitStock();

    @GET("api/openapi.php/TzyFreeService.getStockThemes")
    Observable<SinaResult<List<StockTheme>>> fetchStockThemes(@Query("symbol") String symbol);

    @GET("api/openapi.php/TouziFreeService.getTodayPosition")
    Observable<SinaResult<TodayPosition>> getTodayPosition();

    @GET("api/openapi.php/TzyFreeService.getAData")
    Observable<SinaResult<StockType>> getStockType(@Query("symbol") String symbol);

    @GET("api/openapi.php/WeekStocksService.getStockTrendPublic")
    Observable<SinaResult<List<QuantificatHistoryData>>> getQuantificatHistory();

    /**
     * All requested symbols go in one symbols string, unlike the single symbol the other news
     * calls take.
     */
    @GET("api/openapi.php/TouziNewsService.getGroupNews")
    Observable<SinaResult<List<OptionalNews>>> fetchGroupNews(@Query("symbols") String symbols);

    @GET("api/openapi.php/PerspectiveService.getTodayHot")
    Observable<SinaResult<List<HotExamineStock>>> getHotExamineStocks();
}
