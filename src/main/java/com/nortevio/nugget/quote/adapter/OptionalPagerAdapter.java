package com.nortevio.nugget.quote.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nortevio.nugget.quote.optional.OptionalStockListFragment;
import com.nortevio.nugget.quote.quote.QuoteFragment;

/**
 * The two pages of the optional tab, in the order of its radio buttons: 0 the watch-list, 1 the market.
 */
public class OptionalPagerAdapter extends FragmentPagerAdapter {

    public OptionalPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new OptionalStockListFragment() : new QuoteFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
