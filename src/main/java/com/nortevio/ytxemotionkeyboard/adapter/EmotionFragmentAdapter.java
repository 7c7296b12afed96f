/*
 * Supplies a ViewPager with a list of fragments that the caller builds, through
 * FragmentPagerAdapter. The page count is the list size, and each position returns the fragment at
 * that index. Page removal is left to the superclass.
 */
package com.nortevio.ytxemotionkeyboard.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 *
 * 表情，图标的适配器根据碎片来
 *
 */
public class EmotionFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = null;

    public EmotionFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
