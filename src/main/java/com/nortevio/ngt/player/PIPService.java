/*
 * Shows video in a floating window drawn over other apps and drives a PlayerSession inside it,
 * controlled through start intents. onCreate inflates the window view once; onStartCommand reads
 * an integer "type" extra where 1 stores the UriParam and starts playback at an optional position,
 * 2 pauses, and 3 releases the player and removes the window. layoutParams doubles as the marker
 * that the window is set up: startPlayback creates it lazily and removal clears it, so each new
 * start recomputes size and position. Dragging moves the window clamped to the screen, and
 * releasing animates it to the nearer side edge when PlayerConfig reports enabled.
 */
package com.nortevio.ngt.player;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 悬浮窗播放
 */
public class PIPService extends Service {
    /**
     * Captured in initLayoutParams and used as the clamp and snap bounds; they stay zero until the
     * first start.
     */
    private int screenWidth;
    private int screenHeight;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private ViewGroup floatView;
    private YtxPlayerView playerView;
    private PlayerSession playerController;
    /**
     * Kept across commands, so a type 1 intent without "uri_param" replays the previous source.
     */
    private UriParam uriParam;

    private void pausePlayback(){
        if(playerController != null){
            playerController.pause();
        }
    }

    /**
     * Clamps the target so the whole view stays on screen, then applies it; with a 1080 wide
     * screen and a 720 wide view, maxWidth is 360, so x 500 becomes 360 and x -20 becomes 0.
     */
    private void moveFloatView(final int targetX, final int targetY){
        if (floatView == null) {
            Log.d("PIPService","floatView is null");
            return;
        }

        // The window manager only updates views it has added, so a detached view is skipped here
        // rather than passed on.
        if (floatView.getParent() == null) {
            Log.d("PIPService","floatView not add to windowManager");
            return ;
        }

        int maxWidth = screenWidth - floatView.getWidth();
        int maxHeight = screenHeight - floatView.getHeight();

        int validTargetX = targetX < 0 ? 0 : targetX;
        validTargetX = validTargetX > maxWidth ? maxWidth : validTargetX;

        int validTargetY = targetY < 0 ? 0 : targetY;
        validTargetY = validTargetY > maxHeight ? maxHeight : validTargetY;
        layoutParams.x = validTargetX;
        layoutParams.y = validTargetY;
        windowManager.updateViewLayout(floatView, layoutParams);
    }

    /**
     * Order matters: the params must exist before addView, and the view is attached to the session
     * before the source is set.
     */
    private void startPlayback(long position){
        // Null on the first start and after every removal, so the size is recomputed from the
        // current screen and aspect ratio.
        if(layoutParams == null){
            initLayoutParams();
        }

        if(playerController == null) {
            playerController = new PlayerSession(this);
        }

        if(playerView != null) {
            playerController.attach(playerView);
        }

        // A second type 1 intent while the window is showing must not add the same view again,
        // which the window manager refuses.
        if(floatView.getParent() == null){
            windowManager.addView(floatView, layoutParams);
        }

        if(uriParam != null){
            playerController.setSource(uriParam);
            playerController.onHostDestroy();
            // The default of -1 means no seek; 0 seeks to the start.
            if(position >= 0) {
                playerController.seekTo(position);
            }
        }
    }

    /**
     * Releases the player but keeps the session and view for reuse; clearing layoutParams makes
     * the next start lay the window out again.
     */
    private void removeFloatView(){
        if(playerController != null){
            playerController.release();
        }
        if(floatView != null){
            // removeView throws when the view is not attached
            if(floatView.getParent() != null){
                windowManager.removeView(floatView);
            }
            layoutParams = null;
        }
    }

    /**
     * Wide video gets two thirds of the screen width, tall video one third of its height; on
     * 1080x1920 with ratio 1.778 that gives 720x409 placed at y 756, and with ratio 0.5625 it
     * gives 364x640.
     */
    private void initLayoutParams(){
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // Touches outside the window go to the app below, and the window never takes key focus.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Top-left gravity makes x and y plain offsets from the screen corner, matching the clamp
        // in moveFloatView.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        float aspectRatio = PlayerConfig.getInstance().getAspectRatio();

        if(aspectRatio > 1){//宽屏
            layoutParams.width = 2 * screenWidth / 3;
            layoutParams.height = (int)(layoutParams.width / aspectRatio + 4);
        }else{//竖屏
            layoutParams.height = 1 * screenHeight / 3;
            layoutParams.width = (int)(layoutParams.height * aspectRatio + 4);
        }

        // Starts at the left edge, vertically centred.
        layoutParams.x = 0;
        layoutParams.y = screenHeight / 2 - layoutParams.height / 2;
    }

    private void snapToEdge(){
        if(!PlayerConfig.getInstance().isEnabled()){
            return;
        }

        if (layoutParams == null || floatView == null) {
            Log.d("PIPService","floatView or windowManagerParams is null");
            return;
        }
        int start = layoutParams.x;

        // Compares x with half the free horizontal space; with screen 1080 and view 720 the
        // threshold is 180, so x 200 snaps to 360 and x 100 snaps to 0.
        boolean isInRight = layoutParams.x > (screenWidth - floatView.getWidth()) / 2;
        int end = isInRight ? screenWidth - floatView.getWidth() : 0;
        ValueAnimator animator = ObjectAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int x = (Integer) animation.getAnimatedValue();
                // The window can be removed mid-animation, which nulls layoutParams; moveFloatView
                // also ignores frames once the view is detached.
                if (layoutParams != null) {
                    moveFloatView(x, layoutParams.y);
                }
            }
        });

        animator.setDuration(200);
        animator.start();
    }

    /**
     * The body click hands the stored uriParam to PlayerConfig, the close button only releases the
     * player and removes the window, and the touch listener implements dragging.
     */
    private void initFloatView() {
        floatView = (ViewGroup)View.inflate(getApplicationContext(), R.layout.widget_pip_video, null);
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                PlayerConfig.getInstance().dispatchUri(PIPService.this, uriParam);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        playerView = (YtxPlayerView)floatView.findViewById(R.id.pip_video);

        floatView.findViewById(R.id.iv_pip_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                removeFloatView();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        floatView.setOnTouchListener(new View.OnTouchListener() {
            // The last values give per-event deltas for dragging, the down values give total
            // travel for telling a drag from a tap; raw coordinates are screen based, so they do
            // not shift as the window moves.
            private float lastRawX;
            private float lastRawY;
            private float downRawX;
            private float downRawY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()){
                    case MotionEvent.ACTION_DOWN: {
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        // Returning false lets the view's own handling see the press, so the click
                        // listener can still fire.
                        return false;
                    } case MotionEvent.ACTION_MOVE: {
                        float deltaRawX = event.getRawX() - lastRawX;
                        float deltaRawY = event.getRawY() - lastRawY;
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        // The cast truncates, so a fractional delta is dropped while lastRaw still
                        // advances.
                        int newX = (int)(deltaRawX + layoutParams.x);
                        int newY = (int)(deltaRawY + layoutParams.y);
                        // moveFloatView returns quietly on a detached view, but this direct update
                        // is not guarded, so failures are logged instead of escaping the touch
                        // dispatch.
                        try {
                            moveFloatView(newX, newY);
                            windowManager.updateViewLayout(floatView, layoutParams);
                        } catch (Exception e) {
                            Log.d("PIPService",e.toString());
                        }
                        return false;
                    } case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL: {
                        // Runs on cancel too, so an interrupted drag still ends at an edge.
                        snapToEdge();
                        float deltaX = Math.abs(downRawX - event.getRawX());
                        float deltaY = Math.abs(downRawY - event.getRawY());
                        // Travel of 10 px or more on either axis counts as a drag and consumes the
                        // release so no click fires; 6 px by 4 px returns false and is treated as
                        // a tap.
                        boolean bMove = deltaX >= 10f || deltaY >= 10f;
                        return bMove;
                    }
                }

                return false;
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only used as a started service; binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before any start command arrives, since every window call goes through it.
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        initFloatView();
    }

    @Override
    public void onDestroy() {
        // Same cleanup as removeFloatView, so the window never outlives the service.
        super.onDestroy();
        if(playerController != null){
            playerController.release();
        }
        if(floatView != null){
            // removeView throws when the view is not attached
            if(floatView.getParent() != null){
                windowManager.removeView(floatView);
            }
            layoutParams = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // the intent is null when the system restarts the service
        Bundle bundle = intent != null ? intent.getExtras() : null;
        if (bundle != null) {
            // A missing "type" reads as 0, which matches no case and does nothing.
            int type = bundle.getInt("type");
            switch (type) {
                case 1: {
                    if(bundle.containsKey("uri_param")){
                        uriParam = intent.getParcelableExtra("uri_param");
                    }

                    long position = -1;
                    if(bundle.containsKey("position")){
                        position = bundle.getLong("position");
                    }

                    startPlayback(position);
                    break;
                }
                case 2: {
                    pausePlayback();
                    break;
                }
                case 3: {
                    removeFloatView();
                    break;
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
