/*
 * Shows a full-window ad image loaded from imageUrl through Glide and reports its life cycle to an
 * optional AdvertisementListener. show() does nothing until a non-null URL is set; it then shows
 * the dialog, logs an analytics screen-view event and loads into target, whose callbacks switch
 * progressContent between content and error and reveal or hide the image and close button. Every
 * dismiss first runs cleanUp, which reports onAdClosed, then drops the handler's pending delayed
 * click.
 */
package com.nortevio.nugget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.nugget.NuggetApplication;
import com.nortevio.nugget.GlideUtil;
import com.nortevio.nugget.R;
import com.nortevio.nugget.widget.ProgressContent;
import com.nortevio.sensorsdata.SensorsAnalytics.SensorsEventBuilder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 首页广告
 */
@NBSInstrumented
public class AdvertisementDialog extends Dialog {
  /**
   * While null, show() never displays the dialog.
   */
  protected String imageUrl;
  @BindView(R.id.rl_container) public RelativeLayout containerView;
  @BindView(R.id.pc) ProgressContent progressContent;
  @BindView(R.id.iv_close) ImageView close;
  @BindView(R.id.iv_image) ImageView imageView;
  /**
   * Holds only the delayed image-click action; dismiss empties it.
   */
  private Handler handler = new Handler();
  private AdvertisementListener listener;

  public AdvertisementDialog(Context context) {
    super(context, android.R.style.Theme_Light);
  }

  public void setListener(AdvertisementListener listener) {
    this.listener = listener;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  @Override public void dismiss() {
    cleanUp();
    handler.removeCallbacksAndMessages(null);
    super.dismiss();
  }

  @OnClick({ R.id.iv_close, R.id.iv_image, R.id.rl_container }) public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    // A click on rl_container matches no case, so only the trace hooks run.
    switch (v.getId()) {
      case R.id.iv_close:
        dismiss();
        break;
      case R.id.iv_image:
        // Dismiss and onAdClicked wait 500 ms, and since dismiss runs first the listener sees
        // onAdClosed before onAdClicked; a dismiss inside those 500 ms removes this action, so no
        // onAdClicked follows.
        handler.postDelayed(() -> {
          dismiss();
          if (listener != null) {
            listener.onAdClicked();
          }
        }, 500L);
        break;
    }
    NBSEventTraceEngine.onClickEventExit();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_advertisement);
    final Window window = getWindow();
    if (window != null) {
      // A ColorDrawable of 0 is fully transparent, so the window adds no background of its own.
      window.setBackgroundDrawable(new ColorDrawable(0));
    }
    ButterKnife.bind(this);
  }

  @Override public void show() {
    if (imageUrl != null) {
      // Must precede the load: the first show runs onCreate, which binds the views that target's
      // callbacks touch.
      super.show();
      // Size 298 x 398 dp and a 2 dp corner radius are turned into pixels and truncated; at
      // density 2.0 that is 596 x 796 px and 4 px. The memory cache is skipped.
      com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
              .override((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 298,
                      NuggetApplication.getInstance().getResources().getDisplayMetrics()),
                      (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 398,
                              NuggetApplication.getInstance().getResources().getDisplayMetrics()))
              .placeholder(R.mipmap.home_ad_placeholder)
              .error(R.mipmap.home_ad_placeholder)
              .transform(new jp.wasabeef.glide.transformations.RoundedCornersTransformation((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                      NuggetApplication.getInstance().getResources().getDisplayMetrics()),0)).skipMemoryCache(true);
      new SensorsEventBuilder("$AppViewScreen")
              .setTitle("首页广告")
              .track();
      GlideUtil.with(getContext())
              .asDrawable()
              .load(imageUrl)
              .apply(options)
              .into(target);
    }
  }

  public com.bumptech.glide.request.target.SimpleTarget<Drawable> target = new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
    @Override
    public void onLoadStarted(Drawable resource) {
      super.onLoadStarted(resource);
      // Glide calls this when loading starts, with the placeholder as resource, so onAdReady
      // precedes the real image; onAdShown comes only from onResourceReady.
      if (listener != null) {
        listener.onAdReady();
      }
      progressContent.showContent();
      close.setVisibility(View.VISIBLE);
      imageView.setVisibility(View.VISIBLE);
      imageView.setImageDrawable(resource);
    }

    @Override public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
      progressContent.showContent();
      close.setVisibility(View.VISIBLE);
      imageView.setVisibility(View.VISIBLE);
      imageView.setImageDrawable(resource);
      if (listener != null) {
        listener.onAdShown();
      }
    }

    @Override public void onLoadFailed(Drawable errorDrawable) {
      super.onLoadFailed(errorDrawable);
      progressContent.showError();
      imageView.setVisibility(View.GONE);
      close.setVisibility(View.GONE);
    }
  };

  private void cleanUp() {
    if (listener != null) {
      listener.onAdClosed();
    }
    // Parsed as fully transparent, clearing the container's background as the dialog closes.
    containerView.setBackgroundColor(Color.parseColor("#00000000"));
  }

  public interface AdvertisementListener {
    void onAdShown();
    void onAdReady();
    void onAdClosed();
    void onAdClicked();
  }
}
