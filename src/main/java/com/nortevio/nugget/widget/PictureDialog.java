/*
 * Shows one image, loaded by Glide from a URL, in a black full-screen dialog that closes on a tap
 * on the image or a touch outside it.
 */
package com.nortevio.nugget.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows one picture from a URL over the whole screen; a tap closes it.
 */
public class PictureDialog extends Dialog {
    private final ImageView imageView;

    public PictureDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // requestWindowFeature has to come before setContentView, which is why it sits here and
        // not after it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setCanceledOnTouchOutside(true);
        // Without a window, the black background is simply not set.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
    }


    public void show(String url) {
        // Glide loads in the background, so the dialog opens at once and the picture appears when
        // it arrives.
        Glide.with(getContext()).load(url).into(imageView);
        show();
    }
}
