/*
 * Drives the previous-video screen. It loads a room's videos through the model and hands the
 * result's data to the view. It also joins and enters the live room by its id, written as a
 * string, with a message handler. The returned room subscription is kept for the lifecycle
 * callbacks: onPaused leaves the room by the stored id and unsubscribes, onPause only
 * unsubscribes, and onStart asks the view to refresh.
 */
package com.nortevio.nugget.live.video;

import com.nortevio.httpprovider.data.PreviousVideo;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.live.LiveRoom2;
import com.nortevio.live.Subscription;
import com.nortevio.live.push.LiveMessageHandler;
import com.nortevio.nugget.LoadingPresenter;
import com.nortevio.nugget.NuggetSubscriber;

public class PreviousVideoPresenter extends LoadingPresenter<PreviousVideoModel, PreviousVideoView> {

    private int roomId;
    private Subscription roomSubscription;

    private LiveMessageHandler roomListener = new LiveMessageHandler() {

    };

    public PreviousVideoPresenter(PreviousVideoModel model, PreviousVideoView view) {
        super(model, view);
    }

    public void joinRoom(int roomId) {
        this.roomId = roomId;
        // The subscription stored here is what both pause callbacks check for null, so they do
        // nothing if joinRoom never ran.
        roomSubscription = LiveRoom2.joinRoom(String.valueOf(roomId), roomListener);
        LiveRoom2.enterRoom(String.valueOf(roomId));
    }

    public void showPreviousVideo(PreviousVideo video) {
        view.showPreviousVideo(video);
    }

    public void loadPreviousVideo(int roomId) {
        model.fetchPreviousVideos(roomId).subscribe(new NuggetSubscriber() {
            public void onResult(Result<PreviousVideo> result) {
                PreviousVideoPresenter.this.showPreviousVideo(result.data);
            }

            @Override
            public void onNext(Object o) {
                // onNext receives an untyped object and casts it to Result before passing it to
                // onResult.
                onResult((Result) o);
            }
        });
    }

    @Override
    public void onPaused() {
        super.onPaused();
        if (roomSubscription != null) {
            LiveRoom2.leaveRoom(String.valueOf(roomId));
            roomSubscription.unsubscribe();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        view.refreshVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (roomSubscription != null) {
            roomSubscription.unsubscribe();
        }
    }
}
