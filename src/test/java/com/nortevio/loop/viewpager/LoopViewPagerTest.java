/*
 * Checks that a LoopViewPager over a three-page adapter moves from the last page onward to the
 * first and settles where the first page started. The pager is placed in a started activity and
 * laid out before its resting scroll offset is noted. A listener set after the adapter records
 * each selected position. Two moves follow, to the last page and then one past it. After each
 * move, settle drives the scroll to its end, since nothing here draws.
 */
package com.nortevio.loop.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The looping pager: the page after the last real page is the first one, and paging goes on from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoopViewPagerTest {

    /**
     * Twenty passes, each moving the main looper's clock 100 ms and then calling computeScroll,
     * give a running scroll about 2 s of simulated time to reach its target. The final idle runs
     * whatever the last pass posted.
     */
    private static void settle(ViewPager pager) {
        // Nothing draws here, so the test advances the pager's scroll the way drawing would.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            pager.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagingPastTheLastPageWrapsToTheFirst() {
        // setup() creates, starts and resumes the activity, so the pager gets a window to be laid
        // out in once it is the content view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoopViewPager pager = new LoopViewPager(activity);
        activity.setContentView(pager);
        // Each page is a TextView that is added to the container and returned as its own key, so
        // isViewFromObject compares identity and destroyItem removes the same view.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText("page " + position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The listener is set after setAdapter, so any selection made while the adapter is
        // attached is not recorded: only the two moves below add entries.
        List<Integer> selected = new ArrayList<>();
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        // Runs the pending layout. Without a width every page would sit at the same scroll offset,
        // and the final offset check could not tell pages apart.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pager.getWidth() > 0);
        int firstPageX = pager.getScrollX();

        // With getCount() 3, position 2 is the last real page.
        pager.setCurrentItem(2);
        settle(pager);
        // getCurrentItem() is 2 here, so this asks for position 3, one past the adapter's count.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        settle(pager);

        // Exactly two selections: 2 from the first move, then 0 for position 3. No entry for 3
        // itself may appear.
        assertEquals(Arrays.asList(2, 0), selected);
        assertEquals(0, pager.getCurrentItem());
        // Rests where the first page rests at the start, not on its copy after the last page.
        assertEquals(firstPageX, pager.getScrollX());
    }
}
