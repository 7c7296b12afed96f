/*
 * Turns a real-time news item into a shareable picture. shareNews inflates an offscreen card,
 * fills in the date and text, and loads the configured QR image into it. Only once that image is
 * set does it capture the card to a file on the io scheduler and open the share dialog with that
 * file path. No card is built when the QR address is empty, and no dialog opens when the capture
 * returns an empty path. NewsShareInfo carries the text and publish time from the list row into
 * this flow.
 */
package com.nortevio.nugget.news.financialnews.realtimenews;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.ytxemotionkeyboard.utils.DisplayUtils;
import com.nortevio.logutil.Logger;
import com.nortevio.nugget.GlideUtil;
import com.nortevio.nugget.R;
import com.nortevio.nugget.util.OnlineConfig;
import com.nortevio.nugget.util.ShareViewCapture;
import com.nortevio.nugget.support.sharesdk.ShareFragment;
import com.nortevio.nugget.support.webview.data.Share;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

import org.joda.time.DateTime;

import rx.Observable;
import rx.schedulers.Schedulers;

public class NewsShareHelper {
    // 1.加载二维码图片，
    // 2.获取view截图，
    // 3.保存图片，获取图片路径
    // 4.传递给分享页面分享图片。
    public static void shareNews(final Fragment fragment, NewsShareInfo shareInfo) {
        // The QR address comes from online configuration; an empty value ends the whole share
        // silently.
        String qrCodeImageUrl = OnlineConfig.getSevenTimesQRcode(fragment.getActivity());
        if (!TextUtils.isEmpty(qrCodeImageUrl)) {
            // 取出View
            final View shareView = View.inflate(fragment.getActivity(), R.layout.layout_share_real_time_news, null);
            final ImageView qrCodeView = (ImageView) shareView.findViewById(R.id.iv_qr_code);
            // The load is sized to the card's QR slot so the decoded image matches the laid-out
            // view.
            int qrCodeWidth = fragment.getResources().getDimensionPixelSize(R.dimen.real_time_qr_code_width);
            int qrCodeHeight = fragment.getResources().getDimensionPixelSize(R.dimen.real_time_qr_code_height);
            // 时间和文本内容，
            TextView timeView = (TextView) shareView.findViewById(R.id.tv_date_time);
            TextView newsContentView = (TextView) shareView.findViewById(R.id.tv_content);
            // Time and text are filled in before the QR load starts. A QR image already in memory
            // reaches onResourceReady inside into(), so the capture may start before it returns.
            timeView.setText(new DateTime(shareInfo.publishTime).toString("MM月dd日 HH:mm"));
            newsContentView.setText(shareInfo.text);

            // dontAnimate sets the drawable at once, so the capture that follows sees the finished
            // QR image rather than a transition.
            GlideUtil.with(fragment)
                    .asDrawable()
                    .dontAnimate()
                    .load(qrCodeImageUrl)
                    .override(qrCodeWidth, qrCodeHeight)
                    .into(new ViewTarget<ImageView, Drawable>(qrCodeView) {
                        @Override
                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                            view.setImageDrawable(drawable);
                            Observable.just(true)
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(ignored -> {
                                        // The detached card is measured and drawn at full screen
                                        // width and height; an empty returned path stops the share
                                        // here.
                                        String sharedImagePath = ShareViewCapture.saveViewAsImage(shareView, DisplayUtils.getScreenWidth(shareView.getContext()), DisplayUtils.getScreenHeight(shareView.getContext()));
                                        if (!TextUtils.isEmpty(sharedImagePath)) {
                                            final Share share = new Share(true, true);
                                            share.imageUrl = sharedImagePath;
                                            Logger.debug("ShareView", "start share, imagePath: " + sharedImagePath);
                                            ShareFragment.show(fragment.getChildFragmentManager(), share);
                                        }
                                    });
                        }

                    });
        }

    }

    /**
     * Holder passed from the adapter; text may be a styled CharSequence, and publishTime is in
     * milliseconds as DateTime reads it.
     */
    public static class NewsShareInfo {
        public CharSequence text;
        public long publishTime;

        public NewsShareInfo(CharSequence text, long publishTime) {
            this.text = text;
            this.publishTime = publishTime;
        }
    }
}
