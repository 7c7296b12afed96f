package com.nortevio.httpprovider;

import com.nortevio.httpprovider.data.Advertisement;
import com.nortevio.httpprovider.data.AdviserWechat;
import com.nortevio.httpprovider.data.Article;
import com.nortevio.httpprovider.data.ChiefVideo;
import com.nortevio.httpprovider.data.Expert;
import com.nortevio.httpprovider.data.FundDetailInfo;
import com.nortevio.httpprovider.data.HotStock;
import com.nortevio.httpprovider.data.LiveComment;
import com.nortevio.httpprovider.data.LoginResult;
import com.nortevio.httpprovider.data.Message;
import com.nortevio.httpprovider.data.MultiaspectHotStocks;
import com.nortevio.httpprovider.data.Quantificate;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.ngt.quotation.data.Quotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.f_2;

/**
 * Paths are relative to the base URL, and every reply is wrapped in Result.
 */
public interface HomeService {
    @GET("fetch/sina/weekStocksPool")
    f_2<Result<Quantificate>> fetchWeekStocksPool();

    @PUT("videos/{vid}/read")
    f_2<Result> markVideoRead(@Path("vid") int vid);

    /**
     * whfl, zjlr and dtqs are primitive ints here, so they are always sent. fetchDkStockHotStocks
     * takes them as Integer, so passing null there leaves them out of the query.
     */
    @GET("fetch/sina/twoFilterStockNugget")
    f_2<Result<List<HotStock>>> fetchTwoFilterStocks(@Query("whfl") int whfl, @Query("zjlr") int zjlr, @Query("dtqs") int dtqs);

    /**
     * lastTime is a primitive long and is always sent. fetchChiefArticles takes a Long, so passing
     * null drops that parameter.
     */
    @GET("chiefs/{cid}/videos")
    f_2<Result<List<ChiefVideo>>> fetchChiefVideos(@Path("cid") int cid, @Query("page") int page, @Query("lastTime") long lastTime);

    @GET("chiefs/{cid}/articles")
    f_2<Result<List<Article>>> fetchChiefArticles(@Path("cid") int cid, @Query("page") int page, @Query("lastTime") Long createdTime);

    /**
     * uid is a form field here, while fetchUserOptional and syncUserOptional send it as a header.
     */
    @FormUrlEncoded
    @POST("rooms/{roomId}/chats")
    f_2<Result> postRoomChat(@Path("roomId") int roomId, @Field("uid") String uid, @Field("content") String content);

    @GET("rooms/{roomId}/chats")
    f_2<Result<List<LiveComment>>> fetchRoomChats(@Path("roomId") int roomId, @Query("lastTime") String lastTime, @Query("viewpoint") boolean viewpoint,
            @Query("status") String status, @Query("type") String type);

    /**
     * Page size is fixed at 15 in the path. Passing null for any of the three filters leaves it
     * out of the request.
     */
    @GET("fetch/sina/dKStockNugget?num=15")
    f_2<Result<MultiaspectHotStocks>> fetchDkStockHotStocks(@Query("whfl") Integer whfl, @Query("zjlr") Integer zjlr, @Query("dtqs") Integer dtqs,
            @Query("p") int p);

    @GET("fetch/user/optional")
    f_2<Result<List<Quotation>>> fetchUserOptional(@Header("uid") String uid);

    /**
     * optionalList is one string field, so the caller must serialize the whole list before
     * calling.
     */
    @FormUrlEncoded
    @POST("sync/user/optional")
    f_2<Result<HashMap>> syncUserOptional(@Header("uid") String uid, @Field("optionalList") String data);

    /**
     * os=android is fixed in the path. A null value for any of the other parameters drops that
     * parameter from the query.
     */
    @GET("user/active?os=android")
    f_2<Result> reportUserActive(@Query("ip") String ip, @Query("id") String id, @Query("brand") String brand,
            @Query("device") String device, @Query("osVersion") String osVersion);

    @GET("start/ad/slot")
    f_2<Result<Advertisement>> fetchStartAdSlot();

    @GET("chiefs/{cid}")
    f_2<Result<Expert>> fetchChiefExpert(@Path("cid") int cid);

    @GET("fetch/sina/getLv2AdayInfo")
    f_2<Result<FundDetailInfo>> fetchLv2AdayInfo(@Query("symbol") String symbol);

    /**
     * The form field name is the upper-case "CID", which differs from the lower-case parameter
     * name.
     */
    @FormUrlEncoded
    @POST("bind/getui/cid")
    f_2<Result> bindGetuiCid(@Field("CID") String cid, @Field("uid") String uid);

    @GET("home/ad/slot")
    f_2<Result<Advertisement>> fetchHomeAdSlot();

    @GET("fetch/sina/getLv2Day5Info")
    f_2<Result<List<FundDetailInfo>>> fetchLv2Day5Info(@Query("symbol") String symbol);

    @GET("home/banner/list")
    f_2<Result<List<Advertisement>>> fetchHomeBanners();

    @GET("fetch/sina/getLv2AdayMin")
    f_2<Result<FundDetailInfo>> fetchLv2AdayMin(@Query("symbol") String symbol);

    @GET("check/user/token")
    f_2<Result<LoginResult>> checkUserToken();

    /**
     * This is declared as ArrayList rather than List, so Gson builds that concrete class.
     */
    @GET("notification")
    f_2<Result<ArrayList<Message>>> fetchNotifications(@Query("clientId") String clientId);

    @GET("user/banner/list")
    f_2<Result<List<Advertisement>>> fetchUserBanners();

    @GET("fetch/stock/hotSearch")
    f_2<Result<List<Quotation>>> fetchHotSearchStocks();

    @GET("document/riskTips")
    f_2<Result<String>> fetchRiskTips();

    @GET("document/productionTips")
    f_2<Result<String>> fetchProductionTips();

    @GET("gold/ad/slot")
    f_2<Result<Advertisement>> fetchGoldAdSlot();

    @GET("user/adviser/wechat")
    f_2<Result<AdviserWechat>> fetchAdviserWechat();

    @GET("home/chiefs")
    f_2<Result<List<Expert>>> fetchHomeChiefs();

    @GET("login/ad/slot")
    f_2<Result<Advertisement>> fetchLoginAdSlot();
}
