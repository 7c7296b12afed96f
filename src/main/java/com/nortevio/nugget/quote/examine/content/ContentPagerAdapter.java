/*
 * Supplies the two pages and their tab titles for the content pager, creating a fresh fragment
 * whenever the pager asks for one.
 */
package com.nortevio.nugget.quote.examine.content;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.nortevio.nugget.quote.examine.content.hot.HotExamineFragment;
import com.nortevio.nugget.quote.examine.content.optional.MyOptionalFragment;

public class ContentPagerAdapter extends FragmentStatePagerAdapter {

    public ContentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int i) {
        // Any position other than 0 yields the optional-stock page; getCount keeps positions to 0
        // and 1.
        if (i == 0) {
            return new HotExamineFragment();
        } else {
            return new MyOptionalFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (position == 0) ? "热门诊股" : "我的自选";
    }
}
