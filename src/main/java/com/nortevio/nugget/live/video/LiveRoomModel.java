/*
 * Wraps the live room API calls, for posting a chat comment, paging comment history and fetching a
 * room's data, and makes each one deliver its result on the Android main thread. Only the delivery
 * thread is set here, and LivePresenter subscribes to each observable.
 */
package com.nortevio.nugget.live.video;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.LiveComment;
import com.nortevio.httpprovider.data.LiveRoom;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.mvp.framework.model.BaseModel;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

public class LiveRoomModel extends BaseModel {
  public Observable<Result> sendComment(int roomId, String uid, String text) {
    return ApiClient.getXltgStockApi().postRoomChat(roomId, uid, text).observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * The since argument is the id of the last comment already loaded, and it is empty for the first
   * page. getTeacher limits the results to teacher comments.
   */
  public Observable<Result<List<LiveComment>>> fetchComments(int roomId, String since, boolean getTeacher, String livePlayType, String roomType) {
    return ApiClient.getXltgStockApi().fetchRoomChats(roomId, since, getTeacher, livePlayType, roomType)
            .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * The room's data as the user sees it, with the recording of a room that is not live (noLiveVideo).
   */
  public Observable<Result<LiveRoom>> fetchRoom(String uid, int roomId) {
    return ApiClient.getLiveApi().getProgramme(uid, roomId).observeOn(AndroidSchedulers.mainThread());
  }
}
