/*
 * Control panel for live streams that offers only play/pause and an orientation toggle; the
 * progress, repeat, navigation, error and end callbacks are empty, so nothing is seekable and no
 * progress is shown.
 */
package com.nortevio.ngt.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 直播控制面板，不支持定位播放
 */
public class YtxLiveControlView extends BaseControlView {
    private ImageButton playPauseButton;
    private ImageView liveOrientationButton;
    private FrameLayout orientationContainer;

    public YtxLiveControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YtxLiveControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_ytx_live_media_controller, this, true);
        playPauseButton = (ImageButton)findViewById(R.id.media_controller_play_pause);
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Unlike the on-demand panel, there is no end-of-playback check or seek before
                // play.
                if(YtxLiveControlView.this.isPlaying()){
                    YtxLiveControlView.this.pause();
                }else{
                    YtxLiveControlView.this.play();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // The whole FrameLayout is the tap target for the orientation toggle, and the null check
        // allows layouts without it.
        orientationContainer = (FrameLayout)findViewById(R.id.media_controller_change_orientation);

        if(orientationContainer != null){
            orientationContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    toggleOrientation();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        liveOrientationButton = (ImageView) findViewById(R.id.iv_live_change_orientation);
    }

    @Override
    protected void setRepeatButtonState(int mode){

    }

    @Override
    protected void setProgress(long position, long bufferedPosition, long duration){

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Hidden in the floating window's mode, decided on attach just like in the on-demand
        // panel.
        if(orientationContainer != null){
            orientationContainer.setVisibility(
                    isPipMode() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void updateNavigationViews(){

    }

    @Override
    protected void showPlayButton(){
        // Icons are set as the button background; the pause icon goes here and the play icon in
        // showPauseButton, the reverse of the method names.
        playPauseButton.setBackgroundResource(R.mipmap.ic_live_video_pause);
    }

    @Override
    protected void showPauseButton(){
        playPauseButton.setBackgroundResource(R.mipmap.ic_live_video_play);
    }

    @Override
    protected void onPlayerError() {

    }

    @Override
    protected void onPlaybackEnded(){

    }
}
