/*
 * Shows the cached ad image from AdvertiseCache with a close button and a copy button whose click
 * goes to an optional GoldStockListener. showIfAvailable is the entry point: it logs a screen-view
 * event, then either toasts when no ad is cached or shows the dialog and loads the ad's link
 * through Glide into target. target's callbacks put the placeholder and then the image into
 * imageView, or the error state into progressContent; each helper returns early while views are
 * unbound.
 */
package com.nortevio.nugget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.httpprovider.data.Advertisement;
import com.nortevio.nugget.NuggetApplication;
import com.nortevio.nugget.GlideUtil;
import com.nortevio.nugget.R;
import com.nortevio.nugget.util.AdvertiseCache;
import com.nortevio.nugget.util.ToastUtil;
import com.nortevio.nugget.widget.ProgressContent;
import com.nortevio.sensorsdata.SensorsAnalytics.SensorsEventBuilder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class GoldStockDialog extends Dialog {
  @BindView(R.id.iv_image) ImageView imageView;
  @BindView(R.id.pc) ProgressContent progressContent;
  /**
   * Optional; only the copy button consults it.
   */
  private GoldStockListener listener;

  public GoldStockDialog(Context context) {
    super(context, R.style.GoldStockDialog);
  }

  public com.bumptech.glide.request.target.SimpleTarget<Drawable> target = new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
    @Override
    public void onLoadStarted(Drawable resource) {
      super.onLoadStarted(resource);
      showImage(resource);
    }

    @Override public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
      displayImage(resource);
    }

    @Override public void onLoadFailed(Drawable errorDrawable) {
      super.onLoadFailed(errorDrawable);
      showLoadError();
    }
  };

  private void showImage(Drawable drawable) {
    // Views are null until onCreate binds them, so a callback arriving earlier does nothing.
    if (progressContent ==null || imageView == null) return;
    progressContent.showContent();
    imageView.setImageDrawable(drawable);
  }

  private void loadImage(String url) {
    // If called before onCreate binds the views, nothing loads.
    if (imageView == null || progressContent == null || target == null) return;
    progressContent.showContent();
    // Sized to 298 x 398 dp with 2 dp rounded corners, converted to pixels and truncated; at
    // density 3.0 that is 894 x 1194 px and 6 px. Unlike AdvertisementDialog, the memory cache is
    // used.
    GlideUtil.with(getContext())
            .asDrawable()
            .load(url)
            .override((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 298,
                    NuggetApplication.getInstance().getResources().getDisplayMetrics()),
                    (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 398,
                            NuggetApplication.getInstance().getResources().getDisplayMetrics()))
            .placeholder(R.mipmap.home_ad_placeholder)
            .error(R.mipmap.home_ad_placeholder)
            .transform(new jp.wasabeef.glide.transformations.RoundedCornersTransformation((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                    NuggetApplication.getInstance().getResources().getDisplayMetrics()),0))
            .into(target);
  }

  private void displayImage(Drawable res) {
    if (progressContent ==null || imageView == null) return;
    progressContent.showContent();
    imageView.setImageDrawable(res);
  }

  private void showLoadError() {
    // Only the error state is shown; imageView keeps its previous drawable.
    if (progressContent != null)
      progressContent.showError();
  }

  public void showIfAvailable() {
    // Logged on every call, including when no ad is cached and nothing is shown.
    new SensorsEventBuilder("$AppViewScreen")
            .setTitle("领金股")
            .track();
    Advertisement ad = AdvertiseCache.getCachedAd();
    if (ad == null) {
      ToastUtil.showToast("您已经领取该服务");
    }else{
      // super.show() comes first so onCreate binds the views loadImage needs; a plain show() call
      // displays the dialog with no image load.
      super.show();
      loadImage(ad.link);
    }
  }

  public void setListener(GoldStockListener listener) {
    this.listener = listener;
  }

  /**
   * Adds nothing to Dialog.dismiss; no listener is told.
   */
  @Override public void dismiss() {
    super.dismiss();
  }

  @OnClick({ R.id.iv_close, R.id.tv_copy_wx_num }) public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    switch (v.getId()) {
      case R.id.iv_close:
        dismiss();
        break;
      case R.id.tv_copy_wx_num:
        if (listener != null) {
          listener.onCopyClick();
        }
        break;
    }
    NBSEventTraceEngine.onClickEventExit();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_gold_stock);
    ButterKnife.bind(this);
    // Set in onCreate, so outside touches are ignored once the dialog is created; the back key is
    // unaffected.
    setCanceledOnTouchOutside(false);
  }

  public interface GoldStockListener {
    void onCopyClick();
  }
}
