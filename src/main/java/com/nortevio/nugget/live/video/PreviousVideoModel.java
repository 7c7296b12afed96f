/*
 * Fetches a room's previous videos from the live API. The request runs on the RxJava IO scheduler,
 * and the result is delivered on the Android main thread, so subscribers can update views
 * directly.
 */
package com.nortevio.nugget.live.video;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.PreviousVideo;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.mvp.framework.model.BaseModel;

import rx.Observable;
import rx.schedulers.Schedulers;

public class PreviousVideoModel extends BaseModel {

    public Observable<Result<PreviousVideo>> fetchPreviousVideos(int roomId) {
        return ApiClient.getLiveApi().getPreviousVideo(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

    }
}
