/*
 * A Retrofit interface for daily sign-in. It uses GET and POST on the same path, both keyed by a
 * uid header, returning Sign and Score respectively.
 */
package com.nortevio.httpprovider;

import com.nortevio.httpprovider.data.Result;
import com.nortevio.httpprovider.data.Score;
import com.nortevio.httpprovider.data.Sign;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface SignService {
    @GET("api/user/sign")
    Observable<Result<Sign>> signIn(@Header("uid") String uid);

    @POST("api/user/sign")
    Observable<Result<Score>> getScore(@Header("uid") String uid);

}
