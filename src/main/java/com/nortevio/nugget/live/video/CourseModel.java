/*
 * Builds the request that follows or unfollows a course for a user. The request runs on the IO
 * scheduler and its result is delivered on the Android main thread, so the presenter can update
 * the view directly.
 */
package com.nortevio.nugget.live.video;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.CourseInfo;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.mvp.framework.model.BaseModel;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

public class CourseModel extends BaseModel {
  /**
   * The boolean choice reaches the API as an int, 1 to follow and 0 to unfollow, as
   * CoursePresenter passes it.
   */
  public Observable<Result<CourseInfo>> fetchCourseInfo(String uid, int courseId,int follow) {
    return ApiClient.getLiveApi().followCourse(uid, courseId,follow).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }
}
