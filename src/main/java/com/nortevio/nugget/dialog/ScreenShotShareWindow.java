/*
 * A full-width popup bar shown over a screenshot that offers sharing and hides itself after five
 * seconds. Tapping the bar starts a background job. The job decodes the saved screenshot, pastes
 * the QR image scaled to its width along its bottom edge, stores the saved file's path in the
 * Share object and opens the share fragment. The handler and dismiss task fields are initialised
 * before the constructor body runs, so the dismiss listener that setupWindow registers can cancel
 * a pending auto-dismiss.
 */
package com.nortevio.nugget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.nortevio.nugget.R;
import com.nortevio.nugget.support.sharesdk.ShareFragment;
import com.nortevio.nugget.support.webview.data.Share;
import com.nortevio.sensorsdata.SensorsAnalytics;
import com.nortevio.support.core.utils.BitmapUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import rx.Observable;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class ScreenShotShareWindow extends PopupWindow {

    private View shareView;
    private Share share;
    private FragmentActivity activity;
    private String imagePath;

    public ScreenShotShareWindow(FragmentActivity context, String imagePath) {
        super(context);
        activity = context;
        setupWindow(context);
        this.imagePath = imagePath;
        share = new Share(true, true);
    }

    /**
     * Scales fg uniformly to bg's width and draws it flush with bg's bottom edge. For example, bg
     * 1080x1920 and fg 540x300 give a scale of 2.0, so a 1080x600 overlay is drawn at y=1320. The
     * output keeps bg's size, so a scaled fg taller than bg starts above the top and is cut off.
     * All three source bitmaps are recycled, so callers must not reuse bg or fg.
     */
    private static Bitmap mergeBitmaps(Bitmap bg, Bitmap fg) {
        int bgWidth = bg.getWidth();
        int bgHeight = bg.getHeight();
        int fgWidth = fg.getWidth();
        int fgHeight = fg.getHeight();

        float widthScale = (float) bgWidth / fgWidth;

        Matrix matrix = new Matrix();
        matrix.postScale(widthScale, widthScale);
        Bitmap scaledFg = Bitmap.createBitmap(fg, 0, 0, fgWidth, fgHeight, matrix, true);

        Bitmap fBitmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(fBitmap);
        canvas.drawBitmap(bg, 0, 0, null);
        canvas.drawBitmap(scaledFg, 0, bg.getHeight() - scaledFg.getHeight(), null);
        bg.recycle();
        fg.recycle();
        scaledFg.recycle();
        return fBitmap;
    }

    private void bindShareClick() {
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Sharing runs only when both the activity and the Share object are set, but the
                // popup is dismissed on every tap.
                if (activity != null && share != null) {
                    shareScreenshot(activity, share, imagePath);
                    // The analytics event is sent as soon as the background share job is queued,
                    // not after it finishes.
                    new SensorsAnalytics.SensorsEventBuilder("NativeAppClick")
                            .setTitle("")
                            .setElementContent("用户点击截图工具栏的分享按钮")
                            .track3();
                }
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void setupWindow(Context context) {
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 高度 = 标题栏高度 + 24dp
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = 24;
            setHeight((int) (context.getResources().getDimensionPixelSize(R.dimen.title_bar_height) + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, statusBarHeight, context.getResources().getDisplayMetrics())));
        } else {
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        }
        shareView = LayoutInflater.from(context).inflate(R.layout.pop_window_screen_shot_share, null);

        setContentView(shareView);
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        // With clipping disabled, the popup may be placed partly outside the screen bounds instead
        // of being pushed back inside them.
        setClippingEnabled(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.ScreenShotShare);

        bindShareClick();

        // Removing the callback stops a pending auto-dismiss from firing after the popup has
        // already closed.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                handler.removeCallbacks(dismissTask);
            }
        });
    }

    private static void shareScreenshot(FragmentActivity activity, Share share, String imagePath) {
        // The work runs on an IO thread. Any failure, including a null decode that makes
        // mergeBitmaps throw, is only printed and no share sheet appears.
        Observable.just(true)
                .subscribeOn(Schedulers.io())
                .subscribe(value -> {
                    try {
                        Bitmap bgBitmap = NBSBitmapFactoryInstrumentation.decodeFile(imagePath);
                        Bitmap fgBitmap = NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(), R.mipmap.image_share_qr);
                        Bitmap bitmap = mergeBitmaps(bgBitmap, fgBitmap);
                        // The merged image is written to a file, and its absolute path becomes the
                        // share image before the bitmap is recycled.
                        share.imageUrl = BitmapUtils.saveBitmap(activity, bitmap, "").getAbsolutePath();
                        bitmap.recycle();
                        ShareFragment.showShare(activity.getSupportFragmentManager(), share);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    private Handler handler = new Handler();

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Every show schedules a dismiss 5000 ms later, and the dismiss listener cancels it if the
        // popup closes earlier.
        handler.postDelayed(dismissTask, 5000);
    }

    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
}
