/*
 * Hosts a two-tab pager of quotation lists and reports each tab switch as an analytics click
 * event. After the layout is inflated, onViewCreated binds the tab strip and pager, then wires a
 * ContentPagerAdapter into the pager, links the tabs to it and listens for page changes on this
 * fragment. onDestroyView releases the bindings made in onViewCreated.
 */
package com.nortevio.nugget.quote.examine.content;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.nugget.LazyFragment;
import com.nortevio.nugget.R;
import com.nortevio.sensorsdata.SensorsAnalytics;

public class ContentFragment extends LazyFragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.vp)
    ViewPager viewPager;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_examine_content, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before registerWithParent, which dereferences both bound views.
        unbinder = ButterKnife.bind(this, view);
        registerWithParent();
    }

    private void registerWithParent() {
        viewPager.setAdapter(new ContentPagerAdapter(getChildFragmentManager()));
        // The tabs take their labels from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Uses the same position rule as the adapter's titles, so position 1 yields the second
        // tab's label.
        String titlle = (i == 0) ? "热门诊股" : "我的自选";
        new SensorsAnalytics.SensorsEventBuilder("NativeAppClick")
                .setTitle("诊股搜索页")
                .setElementContent(titlle)
                .track3();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
