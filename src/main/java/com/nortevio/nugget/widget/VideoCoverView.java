/*
 * Lays a play button over a video, plus a back button and a title in full screen, and sends their
 * clicks to one CoverPlayListener. As the player view's bind listener, it hides the play button
 * and shows the stored control view when a player is bound, and brings the button back when the
 * player is unbound. The static Config switch is read when a cover is built and again on each play
 * click and each button state change.
 */
package com.nortevio.nugget.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.nortevio.ngt.player.BaseControlView;
import com.nortevio.ngt.player.YtxPlayerView;

/**
 * The layer over an inline (or full-screen) video: a play button until a player is bound to the
 * video view, then out of the way so the player's own controls show; full screen adds a title and
 * a back button.
 */
public class VideoCoverView extends FrameLayout implements YtxPlayerView.OnBindPlayerListener {
    private final ImageView playButton;
    private final TextView titleView;
    private final ImageView backButton;
    private YtxPlayerView playerView;
    private BaseControlView controlView;
    private CoverPlayListener coverPlayListener;

    public interface CoverPlayListener {
        void onPlayClick();

        void onBackClick();
    }

    /** Whether covers offer their play button at all. */
    public static final class Config {
        /**
         * This flag is static and shared by every cover. A change reaches an existing cover only
         * at its next play click or setPlayBtnState.
         */
        private static boolean enabled = true;

        private Config() {
        }

        public static void setEnabled(boolean enabled) {
            Config.enabled = enabled;
        }

        public static boolean isEnabled() {
            return enabled;
        }
    }

    public VideoCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    public VideoCoverView(Context context, boolean fullScreen) {
        this(context, null, fullScreen);
    }

    private VideoCoverView(Context context, AttributeSet attrs, boolean fullScreen) {
        super(context, attrs);
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        // With covers turned off, the button starts hidden.
        playButton.setVisibility(Config.isEnabled() ? View.VISIBLE : View.GONE);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        // Only a full-screen cover adds the back button and the title. An inline cover still
        // creates both but never adds them to the view, so setFullScreenTitle shows nothing there.
        if (fullScreen) {
            addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
            LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            addView(titleView, titleParams);
        }
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Config is checked again here, so a switch turned off after this cover was built
                // still blocks the click.
                if (coverPlayListener != null && Config.isEnabled()) {
                    coverPlayListener.onPlayClick();
                }
            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coverPlayListener != null) {
                    coverPlayListener.onBackClick();
                }
            }
        });
    }

    public void setPlayerView(YtxPlayerView playerView) {
        this.playerView = playerView;
    }

    public void setControlView(BaseControlView controlView) {
        this.controlView = controlView;
    }

    public void setCoverPlayListener(CoverPlayListener coverPlayListener) {
        this.coverPlayListener = coverPlayListener;
    }

    public void setFullScreenTitle(String title) {
        titleView.setText(title);
    }

    /** playing true hides the play button (the player's controls take over). */
    public void setPlayBtnState(boolean playing) {
        // The button shows only when not playing and covers are enabled; playing=false with Config
        // off still gives GONE.
        playButton.setVisibility(playing || !Config.isEnabled() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPlayerBound(SimpleExoPlayer player) {
        // Binding counts as playing. If setControlView has not been called, controlView is null
        // and only the button is hidden.
        setPlayBtnState(true);
        if (controlView != null) {
            controlView.show();
        }
    }

    @Override
    public void onPlayerUnbound() {
        setPlayBtnState(false);
    }
}
