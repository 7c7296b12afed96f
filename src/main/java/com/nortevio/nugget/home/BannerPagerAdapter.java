/*
 * Feeds a ViewPager with one banner page per Advertisement, loading each image with Glide at a
 * size chosen by the page type ("home" or "me") and passing taps to an OnBannerClickListener.
 * setAdvertisements swaps the list, and getItemPosition always answers POSITION_NONE, so the pager
 * destroys and re-instantiates every page. instantiateItem then takes page views from the
 * per-position cache in views, reusing one only when it is detached. startAutoScroll and
 * stopAutoScroll drive a Handler runnable that moves one page every 4000 ms and wraps to the first
 * page. The runnable re-posts itself only while autoScrolling is true.
 */
package com.nortevio.nugget.home;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nortevio.httpprovider.data.Advertisement;
import com.nortevio.nugget.GlideUtil;
import com.nortevio.nugget.R;
import com.nortevio.support.core.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    /**
     * Page views cached by position; an entry is reused only while it has no parent.
     */
    private List<View> views = new ArrayList<View>();
    private List<Advertisement> advertisements;
    private ViewPager viewPager;
    private String pageType;
    /**
     * Guard so that startAutoScroll posts the runnable only once; stopAutoScroll clears it, which
     * also stops the runnable from re-posting itself.
     */
    private boolean autoScrolling;
    /**
     * Bound to the thread that builds the adapter; every auto-scroll tick runs there.
     */
    private Handler handler = new Handler();
    private OnBannerClickListener bannerClickListener;

    public BannerPagerAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Returns the cached view for this position unless that view is null or still attached to a
     * container. In that case a fresh item_home_banner view is inflated and replaces the cache
     * slot. When the cache has no slot for this position yet, the new view is appended to the end
     * of the list.
     */
    private View recycleOrInflateView(ViewGroup container, int position) {
        View view;
        if (views.size() > position) {
            view = views.get(position);
            if (view == null || view.getParent() != null) {
                view = LayoutInflater.from(container.getContext())
                        .inflate(R.layout.item_home_banner, null);
                views.set(position, view);
            }
        } else {
            view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_home_banner, null);
            views.add(view);
        }
        return view;
    }

    /**
     * Null for a missing list or for an index at or past its end; instantiateItem shows a
     * placeholder page for it.
     */
    public Advertisement getAdvertisement(int position) {
        if (advertisements == null || advertisements.size() <= position) {
            return null;
        }
        return advertisements.get(position);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.bannerClickListener = listener;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setAdvertisements(List<Advertisement> advertisements) {
        // The current page is read before the list changes. If it was the first page,
        // setCurrentItem(0) is called again after notifyDataSetChanged, so page 0 is selected once
        // more on the rebuilt pages.
        int currentItem = viewPager.getCurrentItem();
        this.advertisements = advertisements;
        notifyDataSetChanged();
        if (currentItem == 0) {
            viewPager.setCurrentItem(0);
        }
    }

    public boolean isAutoScrolling() {
        return autoScrolling;
    }

    public void startAutoScroll() {
        // The first tick fires 4000 ms after the call; calls made while already running are
        // ignored.
        if (!autoScrolling) {
            autoScrolling = true;
            handler.postDelayed(autoScrollRunnable, 4000);
        }
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(autoScrollRunnable);
    }

    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (viewPager != null) {
                // Moves one page and wraps past the last. With 3 ads, page 2 gives index 3, which
                // is > 2, so the pager goes to page 0. With no ads getCount()-1 is -1, so index
                // also becomes 0.
                int index = viewPager.getCurrentItem() + 1;
                if (index > getCount() - 1) index = 0;
                viewPager.setCurrentItem(index);
                if (isAutoScrolling()) {
                    handler.postDelayed(autoScrollRunnable, 4000);
                }
            }
        }
    };

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return advertisements == null ? 0 : advertisements.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged remove all pages and instantiate them
        // again, so new advertisement data always reaches the views.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View view = recycleOrInflateView(container, position);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);

        final Advertisement advertisement = getAdvertisement(position);
        // The tag marks the page as backed by an advertisement; a null tag belongs to a
        // placeholder page, and taps on it reach no listener.
        view.setTag(advertisement);
        if (advertisement != null) {
            // Home banners are decoded at screen width by (width+0.1)/1.79. For example, 1080 px
            // gives 1080.1/1.79 ≈ 603.4, cast to 603.
            if (TextUtils.equals(pageType, "home")) {
                GlideUtil.with(imageView.getContext())
                        .load(advertisement.link)
                        .placeholder(R.mipmap.bg_default_placeholder)
                        .error(R.mipmap.bg_default_placeholder)
                        .override(ScreenUtils.getScreenWidth(imageView.getContext()),
                                (int) ((ScreenUtils.getScreenWidth(imageView.getContext()) + 0.1f) / 1.79))
                        .into(imageView);
            }
            // "me" banners are flatter: 1080 px gives 1080.1/3.9 ≈ 276.9, cast to 276. A page type
            // other than these two loads no image at all.
            if (TextUtils.equals(pageType, "me")) {
                GlideUtil.with(imageView.getContext())
                        .load(advertisement.link)
                        .placeholder(R.mipmap.bg_default_placeholder_small)
                        .error(R.mipmap.bg_default_placeholder_small)
                        .override(ScreenUtils.getScreenWidth(imageView.getContext()),
                                (int) ((ScreenUtils.getScreenWidth(imageView.getContext()) + 0.1f) / 3.9))
                        .into(imageView);
            }
        } else {
            // Without an advertisement, only the placeholder matching the page type is set.
            if (TextUtils.equals(pageType, "home")) {
                imageView.setImageResource(R.mipmap.bg_default_placeholder);
            }
            if (TextUtils.equals(pageType, "me")) {
                imageView.setImageResource(R.mipmap.bg_default_placeholder_small);
            }
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag only gates the call; the listener receives the advertisement captured
                // when this page was instantiated.
                Object tag = v.getTag();
                if (tag != null && tag instanceof Advertisement) {
                    if (bannerClickListener != null)
                        bannerClickListener.onBannerClick(advertisement);
                }
            }
        });
        // The page view itself is the key object returned to the pager, which isViewFromObject
        // matches by identity.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnBannerClickListener {
        void onBannerClick(Advertisement advertisement);
    }
}
