/*
 * Plays a recorded course video and shows its title, professor avatar, summary comments and like
 * count. newInstance packs the CourseInfo and the auto-play flag into the arguments. onViewCreated
 * takes them from saved state when there is one, else from the arguments, then sets up the cover,
 * player, titles, comment list and like display. A like tap updates courseInfo and the screen at
 * once, then passes the course id and the new state to CoursePresenter.toggleCourse. setChecked
 * applies a state sent through the interface callback. Orientation changes switch between a 16:9
 * portrait layout with the title bar and a full-size layout with a back button.
 */
package com.nortevio.nugget.live.video;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.httpprovider.data.CourseInfo;
import com.nortevio.ngt.player.PlaybackListener;
import com.nortevio.ngt.player.PlayerSession;
import com.nortevio.ngt.player.YtxControlView;
import com.nortevio.ngt.player.YtxPlayerView;
import com.nortevio.nugget.BaseFragment;
import com.nortevio.nugget.GlideUtil;
import com.nortevio.nugget.LoadingPresenter;
import com.nortevio.nugget.NuggetApplication;
import com.nortevio.nugget.R;
import com.nortevio.nugget.live.video.adapter.LiveSummaryAdapter;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.nugget.me.login.LoginFragment;
import com.nortevio.nugget.support.webview.WebViewIntents;
import com.nortevio.nugget.support.widget.TitleBar;
import com.nortevio.nugget.util.NumberFormatter;
import com.nortevio.nugget.widget.PictureDialog;
import com.nortevio.sensorsdata.SensorsAnalytics.SensorsEventBuilder;
import com.nortevio.support.core.utils.ScreenUtils;
import com.bumptech.glide.request.target.ImageViewTarget;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URLDecoder;

public class CourseFragment extends BaseFragment implements LiveSummaryAdapter.OnCommentClickListener, CourseView {
    @BindView(R.id.tv_title_landscape) TextView titleLandscape;
    @BindView(R.id.iv_back_landscape) ImageView back;
    @BindView(R.id.rl_title_container) RelativeLayout titleContainer;
    @BindView(R.id.tv_title_portrait) TextView titlePortrait;
    @BindView(R.id.title_bar) TitleBar titleBar;
    @BindView(R.id.rl_container) RelativeLayout videoContainer;
    @BindView(R.id.pltv_video) YtxPlayerView ytxPlayerView;
    @BindView(R.id.civ_avatar) CircleImageView circleImageView;
    @BindView(R.id.tv_title) TextView courseTitle;
    @BindView(R.id.rv_comments) RecyclerView comments;
    @BindView(R.id.tv_like_num) TextView likeNum;
    @BindView(R.id.iv_whether_like) ImageView ivCheck;
    @BindView(R.id.iv_mask) ImageView mask;
    /**
     * Read in onViewCreated and written back in onSaveInstanceState.
     */
    private boolean autoPlay;
    /**
     * Created in initPlayer; onPause and onDestroyView use it without a null check.
     */
    private PlayerSession videoPlayer;
    /**
     * Changed in place by onLikeClick and setChecked, so the state saved in onSaveInstanceState
     * includes likes made on this screen.
     */
    private CourseInfo courseInfo;
    private LiveSummaryAdapter summaryAdapter;

    /**
     * CourseInfo goes in as a Parcelable under the same key that onViewCreated and
     * onSaveInstanceState use.
     */
    public static CourseFragment newInstance(CourseInfo courseInfo, boolean autoPlay) {
        CourseFragment fragment = new CourseFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("course_data", courseInfo);
        bundle.putBoolean("key_auto_play", autoPlay);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_course, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adjustVideoContainer();
        // Saved state takes priority over the arguments, so a recreated fragment keeps the like
        // changes saved earlier rather than the original data.
        if (savedInstanceState != null) {
            courseInfo = savedInstanceState.getParcelable("course_data");
            autoPlay = savedInstanceState.getBoolean(VideoActivity.KEY_AUTO_PLAY);
        } else {
            courseInfo = getArguments().getParcelable("course_data");
            autoPlay = getArguments().getBoolean(VideoActivity.KEY_AUTO_PLAY);
        }

        // courseInfo must be set before these calls, since each one reads from it.
        setupCoverAndListener();
        initPlayer();
        titleLandscape.setText(courseInfo.title);
        titlePortrait.setText(courseInfo.title);
        setupComments();
        // The avatar is decoded as a 60dp-square bitmap (180 px at density 3.0) and set directly
        // on the CircleImageView; the default circle avatar covers both loading and errors.
        GlideUtil.with(getContext()).asBitmap().load(courseInfo.professor.avatar).override((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, NuggetApplication.getInstance().getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, NuggetApplication.getInstance().getResources().getDisplayMetrics())).error(R.mipmap.ic_default_circle_avatar).placeholder(R.mipmap.ic_default_circle_avatar).into(new ImageViewTarget<Bitmap>(circleImageView) {
            @Override protected void setResource(Bitmap resource) {
                circleImageView.setImageBitmap(resource);
            }
        });
        courseTitle.setText(courseInfo.title);
        updateLikeState(courseInfo.hasGood, courseInfo.goodSum);
    }

    /**
     * Picks the liked or unliked icon and text color, then shows the count. Every ".0" is removed
     * from the formatted text, so "12.0" would show as "12".
     */
    private void updateLikeState(boolean hasGood, int goodSum) {
        if (hasGood) {
            ivCheck.setImageResource(R.drawable.bg_check_like);
            likeNum.setTextColor(Color.parseColor("#ff3333"));
        } else {
            ivCheck.setImageResource(R.drawable.bg_check_unlike);
            likeNum.setTextColor(Color.parseColor("#999999"));
        }
        likeNum.setText(NumberFormatter.formatNumber(goodSum).replace(".0",""));
    }

    private void setupCoverAndListener() {
        // The cover is requested at screen width and (width + 0.1) / 1.67 height; for example,
        // 1080 gives 646.
        GlideUtil.with(this).load(courseInfo.cover).placeholder(R.mipmap.video_cover_placeholder).override(ScreenUtils.getScreenWidth(getContext()), (int) ((ScreenUtils.getScreenWidth(getContext()) + 0.1F) / 1.67)).error(R.mipmap.video_cover_placeholder).into((ImageView) ytxPlayerView.getCoverView());

        YtxControlView ytxControlView = (YtxControlView) ytxPlayerView.getController();
        // The listener is set only when the player already has a controller. The mask and title
        // bar show while loading and are hidden when loading ends.
        if (ytxControlView != null) {
            ytxControlView.setYtxControlViewListener(new PlaybackListener() {
                @Override public void onIndexChanged(int i) {
                }

                @Override public void onLoadingState(boolean loading) {
                    if (loading) {
                        mask.setVisibility(View.VISIBLE);
                        showTitleBar();
                    } else {
                        mask.setVisibility(View.GONE);
                        hideTitleBar();
                    }
                }

                @Override public void onEnabledChanged(boolean b) {
                }
            });
        }
    }

    private void initPlayer() {
        videoPlayer = new PlayerSession(getActivity());
        videoPlayer.attach(ytxPlayerView);
        // Decodes percent escapes and '+' in the stored URL using the platform default charset,
        // and trims surrounding whitespace before loading.
        videoPlayer.loadUrl(URLDecoder.decode(courseInfo.video).trim());
        if (autoPlay) {
            videoPlayer.prepareAndPlay(true);
        }
    }

    /**
     * Portrait 16:9 container: width 1080 gives 1080.1 / 16 * 9 = 607.55, cast to 607.
     * onConfigurationChanged repeats this for portrait.
     */
    private void adjustVideoContainer() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(getContext()), (int) ((ScreenUtils.getScreenWidth(getContext()) + 0.1f) / 16 * 9));
        videoContainer.setLayoutParams(params);
    }

    /**
     * Fills the adapter from the course summary and assistant, scrolls to the end and stacks items
     * from the end, so the list opens at its last entries. Image and link clicks from the adapter
     * come back to this fragment.
     */
    private void setupComments() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        summaryAdapter = new LiveSummaryAdapter();
        summaryAdapter.setData(courseInfo.summary, courseInfo.assistant);
        comments.setAdapter(summaryAdapter);
        comments.setLayoutManager(layoutManager);
        int totalCount = summaryAdapter.getItemCount();
        comments.scrollToPosition(totalCount);
        summaryAdapter.setOnCommentClickListener(this);
        ((LinearLayoutManager) comments.getLayoutManager()).setStackFromEnd(true);
    }

    /**
     * Slides the title container up by its height plus 5 px over 195 ms (height 120 ends at -125)
     * and sets it INVISIBLE so it keeps its space. Nothing happens if the view is null or already
     * hidden.
     */
    private void hideTitleBar() {

        if (titleContainer != null && titleContainer.getVisibility() == View.VISIBLE) {
            TranslateAnimation mHiddenAction = new TranslateAnimation(0, 0, 0, -titleContainer.getHeight() - 5);
            titleContainer.setAnimation(mHiddenAction);
            mHiddenAction.setDuration(195);
            mHiddenAction.setInterpolator(new android.support.v4.view.animation.FastOutLinearInInterpolator());
            mHiddenAction.start();
            titleContainer.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Reverse of hideTitleBar: it makes the container visible first, then slides it from -(height
     * + 5) back to 0 over 225 ms. It is skipped when the container is already visible.
     */
    private void showTitleBar() {
        if (titleContainer != null && titleContainer.getVisibility() != View.VISIBLE) {
            titleContainer.setVisibility(View.VISIBLE);
            TranslateAnimation mHiddenAction = new TranslateAnimation(0, 0, -titleContainer.getHeight() - 5, 0);
            mHiddenAction.setDuration(225);
            mHiddenAction.setInterpolator(new android.support.v4.view.animation.LinearOutSlowInInterpolator());
            titleContainer.setAnimation(mHiddenAction);
            mHiddenAction.start();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait shows a 16:9 container with the portrait title and the title bar. Otherwise the
        // container fills its parent and only the landscape title and back button show.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(getContext()), (int) ((ScreenUtils.getScreenWidth(getContext()) + 0.1f) / 16 * 9));
            videoContainer.setLayoutParams(params);
            titlePortrait.setVisibility(View.VISIBLE);
            back.setVisibility(View.GONE);
            titleLandscape.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE); // toolbar
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            videoContainer.setLayoutParams(params);
            titlePortrait.setVisibility(View.GONE);
            back.setVisibility(View.VISIBLE);
            titleLandscape.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.GONE);
        }
    }

    @Override public void onImageClick(String url) {
        FragmentActivity activity = getActivity();
        // Adapter clicks are ignored once the fragment is detached from its activity.
        if (activity != null) {
            new PictureDialog(activity).show(url);
        }
    }

    @Override public void onHttpLinkClick(String url) {
        if (getActivity() != null) {
            // Opens the link in the web view screen, using the video title bar text as its title.
            getActivity().startActivity(WebViewIntents.urlIntent(getActivity(), url, getContext().getResources().getString(R.string.video_title_bar_text)));
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Releases the session created in initPlayer.
        videoPlayer.release();
    }

    @Override public void onPause() {
        super.onPause();
        videoPlayer.pause();
    }

    /**
     * Stores the current courseInfo, including any like changes, and the flag under the keys
     * onViewCreated reads.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("course_data", courseInfo);
        outState.putBoolean(VideoActivity.KEY_AUTO_PLAY, autoPlay);
    }

    @Override protected SensorsEventBuilder buildSensorsEvent() {
        return super.buildSensorsEvent().setTitle("录播");
    }

    /**
     * In landscape, back returns to portrait instead of leaving; from any other requested
     * orientation the activity finishes.
     */
    @OnClick(R.id.iv_back_landscape)
    public void onBackClick(View view) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                activity.finish();
            }
        }
    }

    /**
     * A logged-out user gets the login fragment and nothing else changes. Otherwise hasGood flips,
     * goodSum moves by one and the display redraws before toggleCourse is called, so the screen
     * responds without waiting; the cast requires presenter to be a CoursePresenter.
     */
    @OnClick(R.id.iv_like)
    public void onLikeClick(View view) {
        if (!UserManager.getInstance().isLoggedIn()) {
            //跳转到登录
            LoginFragment.show(getChildFragmentManager());
            return;
        }
        //如果点过赞
        if (courseInfo.hasGood) {
            courseInfo.hasGood = false;
            courseInfo.goodSum--;
            updateLikeState(false, courseInfo.goodSum);
            //false 取消点赞
            ((CoursePresenter) presenter).toggleCourse(courseInfo.id, false);
        } else {
            courseInfo.hasGood = true;
            courseInfo.goodSum++;
            updateLikeState(true, courseInfo.goodSum);
            //true 点赞
            ((CoursePresenter) presenter).toggleCourse(courseInfo.id, true);
        }
    }

    /**
     * Returns the CoursePresenter built by createPresenter, the type onLikeClick's cast expects.
     */
    public LoadingPresenter onCreatePresenter() {
        return createPresenter();
    }

    /**
     * Sets hasGood to checked and moves goodSum one step the same way, so checked=true takes 10 to
     * 11, then redraws the like display.
     */
    @Override public void setChecked(boolean checked) {
        courseInfo.hasGood = checked;
        if (checked) {
            courseInfo.goodSum++;
        } else {
            courseInfo.goodSum--;
        }
        updateLikeState(courseInfo.hasGood, courseInfo.goodSum);
    }

    /**
     * Each call builds a new presenter with a new CourseModel and this fragment as its view.
     */
    public CoursePresenter createPresenter() {
        return new CoursePresenter(new CourseModel(), this);
    }
}
