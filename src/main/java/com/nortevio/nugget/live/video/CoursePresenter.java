/*
 * Sends a follow or unfollow request for a course and puts the view's check state back when the
 * request fails. Only the latest request is kept in the subscription field, so a new toggle
 * cancels the reply still pending from the one before it. A successful reply leaves the view as it
 * is.
 */
package com.nortevio.nugget.live.video;

import android.util.Log;

import com.nortevio.httpprovider.data.CourseInfo;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.LoadingPresenter;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.nugget.me.UserManager;

import rx.Subscription;

public class CoursePresenter extends LoadingPresenter<CourseModel, CourseView> {
  public CoursePresenter(CourseModel model, CourseView view) {
    super(model, view);
  }

  /**
   * Holds the one request in flight, so that the next toggle can cancel it.
   */
  private Subscription subscription;

  private void unsubscribeQuietly(Subscription subscription) {
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
  }

  private void notifyCourseState(boolean b) {
    view.setChecked(b);
  }

  public void toggleCourse(int courseId, final boolean follow) {
    // Cancelling first means a slow reply to an earlier toggle can never flip the check state
    // after a newer toggle.
    unsubscribeQuietly(subscription);
    subscription = model.fetchCourseInfo(UserManager.getInstance().getUid(), courseId, follow ? 1 : 0)
        .subscribe(new NuggetSubscriber<Result<CourseInfo>>() {
          @Override public void onNext(Result<CourseInfo> courseInfoResult) {
            // A reply with no body, no success flag or no data counts as a failure, and the check
            // state goes back to the value it had before the toggle.
            if(courseInfoResult == null || !courseInfoResult.isSuccess() || courseInfoResult.data==null) {
              Log.d("CoursePresenter", "onNext error");
              notifyCourseState(!follow);
            }
          }

          @Override public void onApiError(ApiException e) {
            super.onApiError(e);
            if (e != null) {
              Log.d("CoursePresenter", e.toString());
            }
            // The check state is reverted even when the exception is null, so every API error puts
            // the view back to the value before the toggle.
            notifyCourseState(!follow);
          }
        });
  }
}
