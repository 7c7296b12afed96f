/*
 * Wraps a PagerAdapter so a ViewPager can loop. The wrapper reports two extra pages, a copy of the
 * last item before the first and a copy of the first item after the last, and maps each virtual
 * position back to a delegate position. With boundary caching on, pages at the first and last real
 * positions go into a cache instead of being destroyed and are handed back when the pager asks for
 * them again. Change notifications from the delegate are forwarded, and any change clears that
 * cache.
 */
package com.nortevio.loop.viewpager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class LoopPagerAdapter extends PagerAdapter {

    private PagerAdapter delegate;
    private boolean boundaryCaching;
    /**
     * Keyed by virtual position; only the head and tail positions are ever stored.
     */
    private SparseArray<CachedItem> cachedItems = new SparseArray();


    LoopPagerAdapter(PagerAdapter adapter) {
        this.delegate = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {

            @Override
            public void onChanged() {
                LoopPagerAdapter.this.notifyDataSetChanged();
            }
        });
    }

    private int getHeadPosition() {
        return 1;
    }

    private int getTailPosition() {
        // With three real items, head is 1 and tail is 3, the virtual positions of the first and
        // last real item.
        return getHeadPosition() + getRealCount() - 1;
    }

    /**
     * Returns the item count of the delegate adapter.
     */
    public int getRealCount() {
        return delegate.getCount();
    }

    /**
     * Returns the position of the real object.
     */
    int toRealPosition(int position) {
        int realCount = getRealCount();
        if (realCount == 0) {
            return 0;
        }
        // With three items, virtual 0 gives (0-1)%3 = -1, corrected to 2, the last item; virtual 4
        // gives 3%3 = 0, the first item; virtual 1 to 3 map to 0 to 2.
        int realPosition = (position - 1) % realCount;
        if (realPosition < 0) {
            realPosition += realCount;
        }
        return realPosition;
    }

    /**
     * Returns the position of the fake object.
     */
    public int toVirtualPosition(int realPosition) {
        return realPosition + 1;
    }

    void setBoundaryCaching(boolean flag) {
        boundaryCaching = flag;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int headPosition = getHeadPosition();
        int tailPosition = getTailPosition();

        // Fragment-based delegates receive the virtual position unchanged; all other delegates get
        // the mapped real position.
        int realPosition = delegate instanceof FragmentPagerAdapter || delegate instanceof FragmentStatePagerAdapter ? position : toRealPosition(position);

        if (boundaryCaching && (position == headPosition || position == tailPosition)) {
            cachedItems.put(position, new CachedItem(container, realPosition, object));
        } else {
            delegate.destroyItem(container, realPosition, object);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        delegate.finishUpdate(container);
    }

    @Override
    public int getCount() {
        // An empty delegate gives zero pages instead of two extra ones.
        return delegate.getCount() != 0 ? delegate.getCount() + 2 : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        return delegate.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = delegate instanceof FragmentPagerAdapter || delegate instanceof FragmentStatePagerAdapter ? position : toRealPosition(position);
        // A cached object is returned once and removed, so the next destroy at that position
        // caches or destroys it again.
        if (boundaryCaching) {
            CachedItem cachedItem = cachedItems.get(position);
            if (cachedItem != null) {
                cachedItems.remove(position);
                return cachedItem.object;
            }
        }
        return delegate.instantiateItem(container, realPosition);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return delegate.isViewFromObject(view, object);
    }

    @Override
    public void notifyDataSetChanged() {
        // Replacing the map drops the cached entries, so objects from before the change are not
        // returned afterwards.
        cachedItems = new SparseArray();
        super.notifyDataSetChanged();
    }

    @Override
    public void restoreState(Parcelable bundle, ClassLoader classLoader) {
        delegate.restoreState(bundle, classLoader);
    }

    @Override
    public Parcelable saveState() {
        return delegate.saveState();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        delegate.setPrimaryItem(container, position, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        delegate.startUpdate(container);
    }

    /**
     * Get the delegate {@link android.support.v4.view.PagerAdapter}
     *
     * @return return the delegate
     */
    public PagerAdapter getDelegate() {
        return delegate;
    }

    /**
     * Only object is read back, by instantiateItem; container and position are stored alongside
     * it.
     */
    static class CachedItem {

        ViewGroup container;
        int position;
        Object object;

        public CachedItem(ViewGroup container, int position, Object object) {
            this.container = container;
            this.position = position;
            this.object = object;
        }
    }
}
