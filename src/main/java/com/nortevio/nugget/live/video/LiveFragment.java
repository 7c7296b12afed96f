/*
 * Runs one live room screen, with LivePresenter doing the loading. The room comes from the
 * arguments. loadFirst asks for the first page of comments and, for a room that is not live, goes
 * straight to onLiveEnd; onLoad subscribes to new comments on later showings. The scroll position
 * decides how new comments are handled: at the list's end a new comment scrolls into view,
 * otherwise the presenter's unread count drives a popup bubble. Scrolling to the end, tapping the
 * bubble, sending a comment or opening the input panel clears that count. onDestroyView releases
 * the player, the popup and the view binding.
 */
package com.nortevio.nugget.live.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.nortevio.httpprovider.data.Expert;
import com.nortevio.httpprovider.data.LiveComment;
import com.nortevio.httpprovider.data.PreviousVideo;
import com.nortevio.ngt.player.PlayerSession;
import com.nortevio.ngt.player.YtxPlayerView;
import com.nortevio.nugget.R;
import com.nortevio.nugget.live.video.adapter.CommentAdapter;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.nugget.support.widget.TouchLocationLinearLayout;
import com.nortevio.nugget.support.widget.UnreadMessagePopWindow;
import com.nortevio.nugget.widget.PictureDialog;
import com.nortevio.nugget.support.webview.WebViewIntents;
import com.nortevio.ytxemotionkeyboard.callback.EmotionInputCallback;
import com.nortevio.ytxemotionkeyboard.fragment.EmotionInputController;

import java.util.List;

import butterknife.Unbinder;

/**
 * The expert's live room: the comments (pulled down for older ones), the newest arriving live over
 * MQTT through LivePresenter, the "only expert" filter, the count of comments that came while the
 * list was scrolled up, the comment input (the emotion keyboard), for a video room the video, and for
 * a room that is not live its live-end state, which opens the room's recording.
 */
public class LiveFragment extends MediaLazyFragment<LivePresenter> implements LiveRoomView,
        CommentAdapter.OnCommentClickListener {
    /**
     * Argument key for the parcelled room; newInstance writes it and onFragmentCreate reads it
     * back.
     */
    private static final String KEY_ROOM = "live_room";

    YtxPlayerView ytxPlayerView;
    ImageView videoStateView;
    ImageView maskView;
    RelativeLayout videoContainer;
    RecyclerView comments;
    RelativeLayout title_container;
    ImageView back;
    TouchLocationLinearLayout root;
    TwinklingRefreshLayout refreshLayout;
    FrameLayout liveKeyboardContainer;
    RelativeLayout bottomContainer;
    ImageView ivOnlyExpert;
    private TextView unreadView;
    private UnreadMessagePopWindow unreadPop;

    private Unbinder unbinder;
    /**
     * Null when the fragment has no arguments; each method that uses the room checks for null and
     * then skips its work.
     */
    private Expert.LiveRoomInfo room;
    private CommentAdapter adapter;
    private EmotionInputController inputController;
    private PlayerSession player;
    private boolean onlyExpert;
    /**
     * Set by onLiveEnd; once it is true, onLoad stops subscribing to live comments.
     */
    private boolean liveEnded;

    public static LiveFragment newInstance(Expert.LiveRoomInfo room) {
        LiveFragment fragment = new LiveFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_ROOM, room);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        room = getArguments() == null ? null : (Expert.LiveRoomInfo) getArguments().getParcelable(KEY_ROOM);
    }

    @Override
    protected LivePresenter createPresenter() {
        return new LivePresenter(new LiveRoomModel(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live, container, false);
        // The binding is kept so that onDestroyView can clear the bound views. The unread anchor
        // is looked up by hand, outside the binding.
        unbinder = new LiveFragment_ViewBinding(this, view);
        unreadView = (TextView) view.findViewById(R.id.tv_unread_count);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new CommentAdapter();
        adapter.setOnCommentClickListener(this);
        comments.setLayoutManager(new LinearLayoutManager(getContext()));
        comments.setAdapter(adapter);
        // Reaching the bottom by scrolling counts as having read everything, so the unread count
        // is reset and the bubble is hidden.
        comments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (isShowingLatest()) {
                    presenter.clearUnread();
                    refreshUnread();
                }
            }
        });
        unreadPop = new UnreadMessagePopWindow(getContext());
        unreadPop.setClickListener(new UnreadMessagePopWindow.OnPopClickListener() {
            @Override
            public void onPopClick() {
                scrollToLatest();
            }
        });
        // Only pull-down is used, and it fetches comments older than the oldest one shown.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                LiveComment oldest = adapter.getOldest();
                // With no comments shown there is no cursor, so the spinner is stopped at once;
                // otherwise showComments stops it when the page is shown.
                if (oldest == null || room == null) {
                    refreshLayout.finishRefreshing();
                } else {
                    // The oldest comment's checkedAt is the cursor for the next older page.
                    presenter.loadComments(oldest.checkedAt);
                }
            }
        });
        initInput(view);
        initVideo();
        refreshUnread();
    }

    private void initInput(View view) {
        // The emotion keyboard starts hidden. Text sent from it goes to sendComment, and opening
        // its panel scrolls to the newest comment and clears the unread count.
        inputController = new EmotionInputController.EmotionInputControllerBuilder()
                .createFragment()
                .setShowOnStart(false)
                .build();
        inputController.bindView(view);
        inputController.setInputCallback(new EmotionInputCallback() {
            @Override
            public void insertText(String text) {
                sendComment(text);
            }

            @Override
            public void setPanelVisible(boolean visible) {
                if (visible) {
                    scrollToLatest();
                }
            }

            @Override
            public boolean isPanelShown() {
                return inputController.isPanelOpen();
            }
        });
        // Committed now rather than queued, so the input fragment is in place when this method
        // returns. Allowing state loss keeps the commit from throwing if the activity's state was
        // already saved.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_live_keyboard_container, inputController.getFragment())
                .commitNowAllowingStateLoss();
    }

    private void initVideo() {
        // A missing room counts as not video, which hides the video area.
        boolean video = room != null && room.isVideo();
        if (videoContainer != null) {
            videoContainer.setVisibility(video ? View.VISIBLE : View.GONE);
        }
        if (video && ytxPlayerView != null) {
            player = new PlayerSession(getActivity());
            player.attach(ytxPlayerView);
            player.loadUrl(room.video);
            // A room that is not live gets its URL loaded but does not start playing.
            if (room.isLiving()) {
                player.prepareAndPlay(true);
            }
        }
    }

    /** The user's comment goes to the room; a user who has not logged in is asked to first. */
    void sendComment(String text) {
        if (room == null) {
            return;
        }
        if (!UserManager.getInstance().isLoggedIn()) {
            showLogin();
            return;
        }
        presenter.sendComment(room.id, text);
        scrollToLatest();
    }

    @Override
    protected void loadFirst() {
        // The empty cursor asks for the first page. A room that is not live is switched to its
        // ended state, which also sets liveEnded.
        if (room != null) {
            presenter.onRoomLoaded(room);
            presenter.loadComments("");
            if (!room.isLiving()) {
                onLiveEnd();
            }
        }
        super.loadFirst();
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // The isFirstShow call comes last in the chain, so it only counts showings where every
        // other check passed. The first such showing does not subscribe, and each later one does.
        if (room != null && !liveEnded && adapter != null && presenter != null && !isFirstShow()) {
            presenter.subscribeLive();
        }
    }

    private boolean firstShown;

    /**
     * Returns true on the first call and false on every call after it.
     */
    private boolean isFirstShow() {
        boolean first = !firstShown;
        firstShown = true;
        return first;
    }

    public void addComment(LiveComment comment) {
        // The position is read before the insert, so the choice to follow the new comment depends
        // on where the user was when it arrived.
        boolean latest = isShowingLatest();
        adapter.addComment(comment);
        if (latest) {
            scrollToLatest();
        }
    }

    /** A page of comments: the first replaces the list and shows its end, an older one goes before it. */
    public void showComments(List<LiveComment> list, boolean older) {
        refreshLayout.finishRefreshing();
        if (older) {
            adapter.addOlder(list);
        } else {
            adapter.setComments(list);
            scrollToLatest();
        }
    }

    /** True when the newest comment is in sight: the list cannot scroll further down. */
    public boolean isShowingLatest() {
        // With no list view the answer is true, so callers treat a missing list as caught up.
        return comments == null || !comments.canScrollVertically(1);
    }

    public void refreshUnread() {
        // Does nothing before the view exists, since the bubble is anchored to unreadView.
        if (unreadView == null) {
            return;
        }
        // The bubble "N new messages" (UnreadMessagePopWindow) shows at the list's corner while comments are unread.
        int unread = presenter.getUnread();
        // Example: a count of 3 sets the bubble's text to "3" and opens it under unreadView if it
        // is closed. A count of 0 closes an open bubble.
        if (unread > 0) {
            unreadPop.showUnreadCount(String.valueOf(unread));
            if (!unreadPop.isShowing()) {
                unreadPop.showAsDropDown(unreadView);
            }
        } else if (unreadPop.isShowing()) {
            unreadPop.dismiss();
        }
    }

    public void onLiveEnd() {
        // Marked first, so any later onLoad no longer subscribes.
        liveEnded = true;
        if (player != null) {
            player.pause();
        }
        if (videoStateView != null) {
            videoStateView.setVisibility(View.VISIBLE);
        }
        presenter.loadReplay();
    }

    /** The live-end state opens the room's recording (VideoFragment), when the room has one. */
    public void showReplay(final PreviousVideo video) {
        // A null recording leaves the ended-state view with no click action.
        if (video != null && videoStateView != null) {
            videoStateView.setOnClickListener(v -> startActivity(new Intent(getActivity(), VideoActivity.class)
                    .putExtra("live_data", video).putExtra(VideoActivity.KEY_AUTO_PLAY, true)));
        }
    }

    private void scrollToLatest() {
        // An empty list has no position to scroll to, but the unread count is still cleared.
        if (adapter.getItemCount() > 0) {
            comments.scrollToPosition(adapter.getItemCount() - 1);
        }
        presenter.clearUnread();
        refreshUnread();
    }

    public void onBackClick(View view) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // When the activity asks for landscape, back only returns it to portrait. Under any
            // other orientation request, back closes the activity.
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                activity.finish();
            }
        }
    }

    /** Turns the "only expert" filter over and loads the first page again under it. */
    public void onOnlyTeacherClick() {
        onlyExpert = !onlyExpert;
        // The icon's selected state mirrors the filter. The presenter is told about the filter
        // before the reload, so the reload asks with the new filter.
        ivOnlyExpert.setSelected(onlyExpert);
        presenter.setOnlyTeacher(onlyExpert);
        if (room != null) {
            presenter.loadComments("");
        }
    }

    public boolean isOnlyExpert() {
        return onlyExpert;
    }

    @Override
    public void onImageClick(String url) {
        // A detached fragment has no activity, so the tap is ignored.
        if (getActivity() != null) {
            new PictureDialog(getActivity()).show(url);
        }
    }

    @Override
    public void onHttpLinkClick(String url) {
        if (getActivity() != null) {
            // Opens the link in the app's web view with an empty title.
            startActivity(WebViewIntents.urlIntent(getActivity(), url, ""));
        }
    }

    /** A video comment's clip plays in ChatVideoFragment. */
    @Override
    public void onVideoClick(String address) {
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), VideoActivity.class).putExtra("video_address", address));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (player != null) {
            // The player belongs to this view, since initVideo created it, so it is released
            // together with the view.
            player.release();
        }
        if (unreadPop != null) {
            // The bubble is a separate popup window, so it is closed here rather than left open
            // after the view it hangs from is gone.
            unreadPop.dismiss();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
