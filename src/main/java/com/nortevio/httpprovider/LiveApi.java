/*
 * Retrofit declarations for replays, rooms, programmes, research articles and courses. The
 * caller's uid travels as an HTTP header rather than as a query parameter.
 */
package com.nortevio.httpprovider;

import com.nortevio.httpprovider.data.CourseInfo;
import com.nortevio.httpprovider.data.LiveRoom;
import com.nortevio.httpprovider.data.PreviousVideo;
import com.nortevio.httpprovider.data.ResearchReport;
import com.nortevio.httpprovider.data.Result;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface LiveApi {
    @GET("api/tape")
    Observable<Result<PreviousVideo>> getPreviousVideo(@Query("vid") int vid);

    @GET("api/room")
    Observable<Result<LiveRoom>> getRoom(@Header("uid") String uid, @Query("type") String type);

    /**
     * The rid path segment is filled from the int argument named room.
     */
    @GET("api/programme/{rid}")
    Observable<Result<LiveRoom>> getProgramme(@Header("uid") String uid, @Path("rid") int room);

    /**
     * The apiKeys argument goes out as the type query parameter, alongside page and index.
     */
    @GET("/api/article")
    Observable<Result<ArrayList<ResearchReport>>> getResearchReports(@Query("type") String apiKeys, @Query("page") int page, @Query("index") int index);

    @GET("api/course")
    Observable<Result<ArrayList<CourseInfo>>> getCourses(@Header("uid") String uid);

    @GET("api/course/{cid}")
    Observable<Result<CourseInfo>> getCourse(@Header("uid") String uid, @Path("cid") int cid);

    /**
     * A form-encoded POST that sends cid and good as body fields, which the signing interceptor
     * also parses into the sign.
     */
    @POST("api/course/good")
    @FormUrlEncoded
    Observable<Result<CourseInfo>> followCourse(@Header("uid") String uid, @Field("cid") int cid, @Field("good") int good);
}
