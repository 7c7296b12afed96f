/*
 * A dialog that shows one remote image with rounded corners and a close button. The caller sets
 * the image URL and then calls showWithImage, which shows the dialog before loading so that
 * onCreate has bound the views first. Glide reports to imageTarget, which puts the placeholder,
 * the final drawable or the ProgressContent error state on screen.
 */
package com.nortevio.nugget.me.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.nugget.GlideUtil;
import com.nortevio.nugget.NuggetApplication;
import com.nortevio.nugget.R;
import com.nortevio.nugget.widget.ProgressContent;
import com.bumptech.glide.request.target.SimpleTarget;

public class LoginSuccessDialog extends Dialog implements DialogInterface.OnDismissListener {

    @BindView(R.id.iv_image)
    ImageView imageView;
    @BindView(R.id.pc)
    ProgressContent progressContent;

    private String imageUrl;

    public SimpleTarget<Drawable> imageTarget = new SimpleTarget<Drawable>() {
        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            // The content state is shown at once, so the placeholder is visible while the download
            // runs.
            showImage(placeholder);
        }

        @Override
        public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> glideAnimation) {
            showLoadedImage(resource);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            // On failure, ProgressContent switches to its error state and the error drawable is
            // not put into imageView.
            hideLoading();
        }
    };

    public LoginSuccessDialog(Context context) {
        super(context, R.style.GoldStockDialog);
    }

    private void showImage(Drawable placeholder) {
        // The views stay null until onCreate binds them, so a callback that arrives earlier does
        // nothing.
        if (progressContent == null || imageView == null) {
            return;
        }
        progressContent.showContent();
        imageView.setImageDrawable(placeholder);
    }

    private void loadImage() {
        // Nothing loads if showWithImage runs before setImageUrl or with an empty URL.
        if (imageView == null || progressContent == null ||
                imageTarget == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }

        // Sizes are given in dp and converted to pixels, with the casts dropping any fraction. At
        // density 3, 298 x 398 dp becomes 894 x 1194 px and the 2 dp radius becomes 6 px.
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 298, NuggetApplication.getInstance().getResources().getDisplayMetrics());
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 398, NuggetApplication.getInstance().getResources().getDisplayMetrics());
        int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, NuggetApplication.getInstance().getResources().getDisplayMetrics());
        // The second argument is the margin, here 0, so the corners are rounded right at the image
        // edge.
        jp.wasabeef.glide.transformations.RoundedCornersTransformation transformation = new jp.wasabeef.glide.transformations.RoundedCornersTransformation(radius, 0);
        GlideUtil.with(getContext())
                .asDrawable()
                .load(imageUrl)
                .override(w, h)
                .placeholder(R.mipmap.home_ad_placeholder)
                .error(R.mipmap.home_ad_placeholder)
                .transform(transformation)
                .into(imageTarget);
    }

    private void showLoadedImage(Drawable resource) {
        if (progressContent == null || imageView == null) {
            return;
        }
        progressContent.showContent();

        imageView.setImageDrawable(resource);
    }

    private void hideLoading() {
        if (progressContent == null) {
            return;
        }
        progressContent.showError();
    }

    public void showWithImage() {
        // show comes first because the first show runs onCreate, which binds the views that
        // loadImage checks.
        super.show();
        loadImage();
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @OnClick(R.id.iv_close)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because the window rejects feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_login_success);
        ButterKnife.bind(this);

        // A tap outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
    }
}
