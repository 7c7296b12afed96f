/*
 * Pages through a prebuilt list of GridViews. A grid is added to the ViewPager when its page is
 * created and removed when the page is destroyed.
 */
package com.nortevio.ytxemotionkeyboard.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 *
 * 表情，图标的适配器根据PageView来
 *
 */
public class EmotionPagerAdapter extends PagerAdapter {
	
    private List<GridView> pages;
    
    public EmotionPagerAdapter(List<GridView> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so a page matches its key only
        // by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager)container).addView(pages.get(position));
        return pages.get(position);
    }
}
