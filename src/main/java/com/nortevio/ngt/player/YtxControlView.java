/*
 * Control panel for on-demand video that inflates its layout, wires the seek bar, play/pause and
 * orientation buttons to the BaseControlView player operations, and renders progress pushed to it
 * through setProgress. Seek bar progress uses the same units as player positions, since
 * setProgress sets the bar's maximum to the duration and its progress to the position.
 */
package com.nortevio.ngt.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 点播控制面板
 * 包括： 播放或暂停按钮，进度条，视频片长，播放进度
 */
public class YtxControlView extends BaseControlView{
    private ImageView playPauseButton;
    private ImageView orientationButton;
    private SeekBar seekBar;
    private TextView totalTimeView;
    private TextView currentTimeView;

    public YtxControlView(Context context) {
        this(context, null);
    }

    public YtxControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YtxControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_ytx_media_controller, this, true);

        playPauseButton = (ImageView)findViewById(R.id.media_controller_play_pause);
        seekBar = (SeekBar) findViewById(R.id.media_controller_seek_bar);
        currentTimeView = (TextView) findViewById(R.id.media_controller_current_time);
        totalTimeView = (TextView) findViewById(R.id.media_controller_total_time);
        orientationButton = (ImageView)findViewById(R.id.media_controller_change_orientation);

        // Placeholder maximum until the first setProgress replaces it with the duration.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic updates are ignored; only a user drag previews the thumb's time in
                // the current-time label.
                if (!fromUser) {
                    return;
                }
                currentTimeView.setText(formatTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Drag start and end call into the base class; setProgress leaves the bar and
                // current time alone while isHideSuspended() is true, so updates do not fight the
                // drag.
                suspendHide();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the thumb value is used directly as the seek position.
                seekAndShow(seekBar.getProgress());
            }
        });

        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (YtxControlView.this.isPlaying()) {
                    YtxControlView.this.pause();
                } else {
                    // After playback has ended, it seeks to 0 first so play restarts from the
                    // beginning instead of staying at the end.
                    if (YtxControlView.this.isPlaybackEnded()) {
                        YtxControlView.this.seekTo(0L);
                    }
                    YtxControlView.this.play();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Null-checked so layouts without the orientation button still work.
        if(orientationButton != null){
            orientationButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    toggleOrientation();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    @Override
    protected void setRepeatButtonState(int mode){

    }

    @Override
    protected void setProgress(long position, long bufferedPosition, long duration){
        if (!isHideSuspended()) {
            seekBar.setMax((int) duration);
            if (isPlaybackEnded()) {
                //视频播放完成，进度归位
                seekBar.setProgress(0);
                currentTimeView.setText(formatTime(0L));
            } else {
                seekBar.setProgress((int) position);
                currentTimeView.setText(formatTime(position));
            }
        }
        //secondary进度设置
        seekBar.setSecondaryProgress((int) bufferedPosition);
        totalTimeView.setText(formatTime(duration));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(orientationButton != null){
            // Checked on attach because the same panel may sit in the floating window, where the
            // orientation toggle is hidden.
            orientationButton.setVisibility(
                    isPipMode() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void updateNavigationViews(){
        // The bar is disabled whenever the current window cannot be seeked.
        seekBar.setEnabled(isCurrentWindowSeekable());
    }

    @Override
    protected void showPlayButton(){
        // Sets the pause icon; showPauseButton sets the play icon, so each icon is the reverse of
        // its method name.
        playPauseButton.setImageResource(R.mipmap.ic_video_pause);
    }

    @Override
    protected void showPauseButton(){
        playPauseButton.setImageResource(R.mipmap.ic_video_play);
    }

    @Override
    protected void onPlayerError() {

    }

    @Override
    protected void onPlaybackEnded(){
        // Leaves only the label at zero; setProgress moves the bar to zero on its next call once
        // isPlaybackEnded() is true.
        currentTimeView.setText(formatTime(0L));
    }
}
