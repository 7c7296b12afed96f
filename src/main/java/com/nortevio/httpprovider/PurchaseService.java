package com.nortevio.httpprovider;

import com.nortevio.httpprovider.data.Goods;
import com.nortevio.httpprovider.data.OrderResult;
import com.nortevio.httpprovider.data.Result;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.f_2;

/**
 * uid travels as a header on placeTrade. chargeTrade sends no uid, only the trade id, the charge
 * id and the expiry.
 */
public interface PurchaseService {
    @GET("api/purchase/config/{group}")
    f_2<Result<Goods>> fetchPurchaseConfig(@Path("group") String group);

    /**
     * This is sent as form fields. Price is an int, so no fractional amount can be sent.
     */
    @FormUrlEncoded
    @POST("api/purchase/trade")
    f_2<Result<OrderResult>> placeTrade(@Header("uid") String uid, @Field("group") String group,
            @Field("price") int price, @Field("channel") String channel);

    /**
     * expireAt is a long and is sent as its decimal text in the form body.
     */
    @FormUrlEncoded
    @POST("api/purchase/charge")
    f_2<Result> chargeTrade(@Field("tradeId") String tradeId, @Field("chargeId") String chargeId, @Field("expireAt") long expireAt);

}
