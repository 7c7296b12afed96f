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

import rx.Observable;

/**
 * uid travels as a header on createOrder. bindCharge sends no uid, only the trade id, the charge
 * id and the expiry.
 */
public interface PurchaseService {
    @GET("api/purchase/config/{group}")
    Observable<Result<Goods>> getGoods(@Path("group") String group);

    /**
     * This is sent as form fields. Price is an int, so no fractional amount can be sent.
     */
    @FormUrlEncoded
    @POST("api/purchase/trade")
    Observable<Result<OrderResult>> createOrder(@Header("uid") String uid, @Field("group") String group,
            @Field("price") int price, @Field("channel") String channel);

    /**
     * expireAt is a long and is sent as its decimal text in the form body.
     */
    @FormUrlEncoded
    @POST("api/purchase/charge")
    Observable<Result> bindCharge(@Field("tradeId") String tradeId, @Field("chargeId") String chargeId, @Field("expireAt") long expireAt);

}
