/*
 * ViewPager that loops by installing a LoopPagerAdapter around the given adapter and exposing only
 * real positions to callers: setCurrentItem, getCurrentItem, getAdapter and the user's page-change
 * listener all use delegate indexes. An internal listener, registered by both constructors,
 * translates scroll and selection callbacks. When scrolling stops on one of the two extra pages,
 * it jumps without animation to the matching real page so the loop can continue.
 */
package com.nortevio.loop.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class LoopViewPager extends ViewPager {

    private LoopPagerAdapter adapter;
    private boolean boundaryCaching = false;
    /**
     * Receives the translated callbacks; setOnPageChangeListener replaces only this listener and
     * leaves the internal one in place.
     */
    OnPageChangeListener userPageListener;

    private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        private float lastOffset = -1;
        private float lastPosition = -1;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            /**
             * Transform virtual position to real position
             */
            if (adapter != null) {
                position = adapter.toRealPosition(position);
            }
            lastOffset = positionOffset;
            if (null != userPageListener) {
                // On the last real item, scrolling toward the copy of the first item reports page
                // 0 once past halfway and the last page before that, both with zero offset.
                if (position != adapter.getRealCount() - 1) {
                    userPageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                } else {
                    if (positionOffset > .5) {
                        userPageListener.onPageScrolled(0, 0, 0);
                    } else {
                        userPageListener.onPageScrolled(position, 0, 0);
                    }
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            position = adapter.toRealPosition(position);
            // Keeps the last real position so a repeated selection of the same real page, such as
            // the jump away from a copy page, is not reported twice.
            if (lastPosition != position) {
                lastPosition = position;
                if (null != userPageListener) {
                    userPageListener.onPageSelected(position);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (adapter != null) {

                // Synchronize position
                int position = LoopViewPager.super.getCurrentItem();
                int realPosition = adapter.toRealPosition(position);

                // With three items, stopping on virtual 4 jumps to virtual 1 and stopping on
                // virtual 0 jumps to virtual 3, since setCurrentItem adds one to the real index.
                if (state == ViewPager.SCROLL_STATE_IDLE
                        && (position == 0 || position == adapter.getCount() - 1)) {
                    LoopViewPager.this.setCurrentItem(realPosition, false);
                }
            }
            if (null != userPageListener) {
                userPageListener.onPageScrollStateChanged(state);
            }
        }
    };

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.setOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Takes a real index and adds one, so the adapter must be set before this is called.
        super.setCurrentItem(adapter.toVirtualPosition(item), smoothScroll);
    }

    @Override
    public PagerAdapter getAdapter() {
        return adapter != null ? adapter.getDelegate() : adapter;
    }

    @Override
    public int getCurrentItem() {
        return adapter != null ? adapter.toRealPosition(super.getCurrentItem()) : 0;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        this.adapter = new LoopPagerAdapter(adapter);
        this.adapter.setBoundaryCaching(boundaryCaching);
        super.setAdapter(this.adapter);
        // Starts on real item 0, which is virtual position 1, so there is a copy page on each
        // side.
        setCurrentItem(0, false);
    }

    /**
     * If set to true, all boundary views (i.e. first and last) will never be destroyed
     *
     * @param flag true = cache boundary view
     */
    public void setBoundaryCaching(boolean flag) {
        boundaryCaching = flag;
        if (adapter != null) {
            adapter.setBoundaryCaching(flag);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        // Does nothing when already on that real item; otherwise scrolls there smoothly.
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        userPageListener = listener;
    }


}
