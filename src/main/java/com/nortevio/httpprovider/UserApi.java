/*
 * Retrofit declarations for login, verification codes, service info and logout, bound by ApiClient
 * to the LOGIN base URL.
 */
package com.nortevio.httpprovider;

import com.nortevio.httpprovider.data.LoginResult;
import com.nortevio.httpprovider.data.Result;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface UserApi {
    @GET("user/wechatLogin")
    Observable<Result<LoginResult>> loginByToken(@Query("unionId") String token);

    /**
     * The fixed parameters in the path string are kept, and phone and tdToken are appended after
     * them; all of these parameters feed into the request sign.
     */
    @GET("sms/send/code?usage=zxg&captchaToken=false&captchaCode=false&voice=false&appType=5&companyId=1&activityId=2588")
    Observable<Result<HashMap>> requestVerifyCode(@Query("phone") String phone,
                                     @Query("tdToken") String tdToken);

    /**
     * The uuid argument is sent as token. Retrofit omits any query parameter passed as null, so
     * the profile fields can be left out.
     */
    @GET("sms/verify/code")
    Observable<Result<LoginResult>> login(@Query("token") String uuid,
                                           @Query("phone") String phone,
                                           @Query("verifyCode") String verifyCode,
                                           @Query("unionId") String unionId,
                                           @Query("nickname") String nickname,
                                           @Query("avatar") String avatar,
                                           @Query("gender") String gender);

    @GET("user/serviceInfo")
    Observable<Result<HashMap>> getServiceInfo();

    @POST("user/loginOut")
    Observable<Result<HashMap>> logout();

}
