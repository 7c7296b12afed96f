/*
 * Supplies a two-page guide to a ViewPager. Page 0 inflates the first guide layout and page 1 the
 * last. Page 1's bt_go button posts a GuideFinishEvent on the default EventBus when clicked.
 */
package com.nortevio.nugget;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortevio.nugget.event.GuideFinishEvent;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class GuidePagerAdapter extends PagerAdapter implements View.OnClickListener {
    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself, so the key object and the view are
        // compared by identity.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
        View view = null;
        // getCount returns 2, so the pager only asks for positions 0 and 1, and each branch covers
        // one of them.
        if (position == 0) {
            view = layoutInflater.inflate(R.layout.layout_guide_first, container, false);
        }
        if (position == 1) {
            view = layoutInflater.inflate(R.layout.layout_guide_third, container, false);
            view.findViewById(R.id.bt_go).setOnClickListener(this);
        }
        container.addView(view);
        return view;
    }


    @Override
    public void onClick(View v) {
        // The post sits between the trace engine's enter and exit calls, and removing either call
        // leaves the pair unbalanced.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        EventBus.getDefault().post(new GuideFinishEvent());
        NBSEventTraceEngine.onClickEventExit();
    }
}
