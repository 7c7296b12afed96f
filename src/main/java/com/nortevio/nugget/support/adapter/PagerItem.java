package com.nortevio.nugget.support.adapter;

import android.support.v4.app.FragmentManager;

/**
 * One page of a BaseFragmentPagerAdapter: the data the page is made from.
 */
public class PagerItem<T> {

    public final T data;

    /** The fragment manager and the "has all" flag are what callers hand over; the page keeps only its data. */
    public PagerItem(FragmentManager fragmentManager, T data, boolean hasAll) {
        this.data = data;
    }
}
