/*
 * A Retrofit interface for the app's own backend. It covers quotes, hot-stock pools, chief videos
 * and articles, room chats, ad slots, banners, risk texts and user sync. Each method returns an
 * RxJava Observable that emits the decoded reply. Most replies are wrapped in Result, and calls
 * with no typed payload use a bare Result. Every path is relative to the Retrofit base URL, so
 * these calls and SinaStockService's openapi paths each need a Retrofit instance built with a
 * suitable base.
 */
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

import rx.Observable;

public interface HomeService {
    @GET("fetch/sina/weekStocksPool")
    Observable<Result<Quantificate>> getQuantificate();

    /**
     * vid fills the path segment. The PUT carries no body, so the request only marks that one
     * video as played.
     */
    @PUT("videos/{vid}/read")
    Observable<Result> reportVideoPlay(@Path("vid") int vid);

    /**
     * whfl, zjlr and dtqs are primitive ints here, so they are always sent. getFilteredHotStocks
     * takes them as Integer, so passing null there leaves them out of the query.
     */
    @GET("fetch/sina/twoFilterStockNugget")
    Observable<Result<List<HotStock>>> getHotStocks(@Query("whfl") int whfl, @Query("zjlr") int zjlr, @Query("dtqs") int dtqs);

    /**
     * page and lastTime page through the list. Because lastTime is a primitive long it is always
     * sent, while fetchChiefArticles takes a Long that Retrofit leaves out of the URL when null.
     */
    @GET("chiefs/{cid}/videos")
    Observable<Result<List<ChiefVideo>>> getChiefVideos(@Path("cid") int cid, @Query("page") int page, @Query("lastTime") long lastTime);

    @GET("chiefs/{cid}/articles")
    Observable<Result<List<Article>>> fetchChiefArticles(@Path("cid") int cid, @Query("page") int page, @Query("lastTime") Long createdTime);

    /**
     * uid is a form field here, while getOptionalStocks and saveOptionalStocks send it as a header.
     */
    @FormUrlEncoded
    @POST("rooms/{roomId}/chats")
    Observable<Result> postRoomChat(@Path("roomId") int roomId, @Field("uid") String uid, @Field("content") String content);

    /**
     * viewpoint is sent as true or false on every call. The String filters lastTime, status and
     * type are dropped from the query when null.
     */
    @GET("rooms/{roomId}/chats")
    Observable<Result<List<LiveComment>>> fetchRoomChats(@Path("roomId") int roomId, @Query("lastTime") String lastTime, @Query("viewpoint") boolean viewpoint,
            @Query("status") String status, @Query("type") String type);

    /**
     * num=15 is fixed in the path and Retrofit appends the other query values after it. p is a
     * primitive, so a page number always goes out even when all three filters are null.
     */
    @GET("fetch/sina/dKStockNugget?num=15")
    Observable<Result<MultiaspectHotStocks>> getFilteredHotStocks(@Query("whfl") Integer whfl, @Query("zjlr") Integer zjlr, @Query("dtqs") Integer dtqs,
            @Query("p") int p);

    /**
     * This reads the saved quote list that saveOptionalStocks writes, keyed by the uid header.
     */
    @GET("fetch/user/optional")
    Observable<Result<List<Quotation>>> getOptionalStocks(@Header("uid") String uid);

    /**
     * The whole list travels as one form string in optionalList. The reply data is a raw HashMap,
     * so its values carry no declared types.
     */
    @FormUrlEncoded
    @POST("sync/user/optional")
    Observable<Result<HashMap>> saveOptionalStocks(@Header("uid") String uid, @Field("optionalList") String data);

    /**
     * os=android is fixed in the path, and the five device values are appended as query
     * parameters, with null ones omitted.
     */
    @GET("user/active?os=android")
    Observable<Result> doUserActive(@Query("ip") String ip, @Query("id") String id, @Query("brand") String brand,
            @Query("device") String device, @Query("osVersion") String osVersion);

    @GET("start/ad/slot")
    Observable<Result<Advertisement>> fetchStartAdSlot();

    @GET("chiefs/{cid}")
    Observable<Result<Expert>> fetchChiefExpert(@Path("cid") int cid);

    @GET("fetch/sina/getLv2AdayInfo")
    Observable<Result<FundDetailInfo>> fetchLv2AdayInfo(@Query("symbol") String symbol);

    /**
     * The form key is uppercase CID while the Java parameter is cid, so renaming the field changes
     * what the server receives.
     */
    @FormUrlEncoded
    @POST("bind/getui/cid")
    Observable<Result> bindGetuiCid(@Field("CID") String cid, @Field("uid") String uid);

    @GET("home/ad/slot")
    Observable<Result<Advertisement>> fetchHomeAdSlot();

    @GET("fetch/sina/getLv2Day5Info")
    Observable<Result<List<FundDetailInfo>>> fetchLv2Day5Info(@Query("symbol") String symbol);

    @GET("home/banner/list")
    Observable<Result<List<Advertisement>>> fetchHomeBanners();

    @GET("fetch/sina/getLv2AdayMin")
    Observable<Result<FundDetailInfo>> fetchLv2AdayMin(@Query("symbol") String symbol);

    @GET("check/user/token")
    Observable<Result<LoginResult>> checkUserToken();

    @GET("notification")
    Observable<Result<ArrayList<Message>>> getMessages(@Query("clientId") String clientId);

    @GET("user/banner/list")
    Observable<Result<List<Advertisement>>> fetchUserBanners();

    /**
     * This overload of getHotStocks takes no arguments. It calls a different path and yields
     * Quotation items rather than HotStock, so the argument count decides which endpoint is hit.
     */
    @GET("fetch/stock/hotSearch")
    Observable<Result<List<Quotation>>> getHotStocks();

    /**
     * The risk text arrives as a plain String in data, as does the production text below.
     */
    @GET("document/riskTips")
    Observable<Result<String>> fetchRiskTips();

    @GET("document/productionTips")
    Observable<Result<String>> fetchProductionTips();

    @GET("gold/ad/slot")
    Observable<Result<Advertisement>> fetchGoldAdSlot();

    @GET("user/adviser/wechat")
    Observable<Result<AdviserWechat>> getAdviserWechat();

    @GET("home/chiefs")
    Observable<Result<List<Expert>>> fetchHomeChiefs();

    @GET("login/ad/slot")
    Observable<Result<Advertisement>> fetchLoginAdSlot();
}
