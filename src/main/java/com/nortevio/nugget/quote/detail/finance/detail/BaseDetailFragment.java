/*
 * Gives financial detail screens a five-period tab bar and keeps a horizontal date list and a
 * content list scrolled together. Touch listeners record which list the user touched last, and
 * scroll listeners pass only that list's horizontal movement on to the other.
 */
package com.nortevio.nugget.quote.detail.finance.detail;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.nortevio.nugget.BaseFragment;
import com.nortevio.nugget.LoadingPresenter;

public abstract class BaseDetailFragment<T extends LoadingPresenter> extends BaseFragment<T> {

    /**
     * After any touch exactly one flag is true, and it stays set after the finger lifts, so a
     * fling on that list keeps moving the other.
     */
    private boolean dateListTouched;
    private boolean contentListTouched;

    /**
     * Tab positions 0 to 4 are latest, annual, interim, first quarter and third quarter, and
     * subclasses map these positions to loads.
     */
    protected void addTabs(TabLayout tabLayout) {
        tabLayout.addTab(tabLayout.newTab().setText("最新"));
        tabLayout.addTab(tabLayout.newTab().setText("年报"));
        tabLayout.addTab(tabLayout.newTab().setText("中报"));
        tabLayout.addTab(tabLayout.newTab().setText("一季报"));
        tabLayout.addTab(tabLayout.newTab().setText("三季报"));
    }

    /**
     * 联动滑动
     */
    protected void syncScroll(final RecyclerView dateList, final RecyclerView contentList) {
        dateList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dateListTouched = true;
                contentListTouched = false;
                // A new touch halts a fling still running on the other list, so the two lists
                // don't fight over the offset.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    contentList.stopScroll();
                }
                return false;
            }
        });
        contentList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dateListTouched = false;
                contentListTouched = true;
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    dateList.stopScroll();
                }
                return false;
            }
        });
        dateList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only the touched list passes its movement on. Scrolling the date list by dx=30
                // moves the content list by 30, and the content list's own callback then sees
                // contentListTouched false and sends nothing back. Vertical dy is ignored.
                if (dateListTouched) {
                    contentList.scrollBy(dx, 0);
                }
            }
        });
        contentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (contentListTouched) {
                    dateList.scrollBy(dx, 0);
                }
            }
        });
    }
}
