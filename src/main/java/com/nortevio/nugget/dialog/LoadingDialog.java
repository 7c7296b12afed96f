/*
 * Plays a frame animation on the loading image while the dialog is shown: show starts it and
 * dismiss stops it.
 */
package com.nortevio.nugget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.nortevio.nugget.R;

public class LoadingDialog extends Dialog {
    private ImageView loadingImage;

    public LoadingDialog(Context context) {
        this(context, R.style.LoadingDialog);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Outside touches are ignored; the back key still cancels.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        stopAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_loading_view);
        loadingImage = (ImageView) findViewById(R.id.iv_loading);
    }


    @Override
    public void show() {
        // super.show() runs onCreate the first time, so loadingImage is found before
        // startAnimation reads it.
        super.show();
        startAnimation();
    }

    private void stopAnimation() {
        // The drawable is cast to AnimationDrawable, so the view must hold one or nothing.
        if (loadingImage != null && loadingImage.getDrawable() != null) {
            ((AnimationDrawable) loadingImage.getDrawable()).stop();
        }
    }

    private void startAnimation() {
        if (loadingImage != null) {
            if (loadingImage.getDrawable() == null) {
                // Set only when the layout left the image empty; an animation already running is
                // not restarted.
                loadingImage.setImageResource(R.drawable.anim_loading);
            }
            if (!((AnimationDrawable) loadingImage.getDrawable()).isRunning()) {
                ((AnimationDrawable) loadingImage.getDrawable()).start();
            }
        }
    }
}
