/*
 * Shows a paged guide. It inflates fragment_guide, binds the pager and its circle indicator with
 * ButterKnife, and feeds the pager a GuidePagerAdapter. Views are bound in onViewCreated and
 * unbound in onDestroyView.
 */
package com.nortevio.nugget;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.viewpagerindicator.CirclePageIndicator;

public class GuideFragment extends BaseFragment {
    @BindView(R.id.vp) ViewPager viewPager;
    @BindView(R.id.indicator) CirclePageIndicator indicator;
    private Unbinder unbinder;

    /**
     * The indicator is attached after the adapter is set, since it reads its pages from the pager.
     */
    private void initPager() {
        GuidePagerAdapter adapter = new GuidePagerAdapter();
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initPager();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; unbinder is set in onViewCreated, so this relies on that having
        // run.
        unbinder.unbind();
    }
}
