/*
 * A lazily loaded fragment showing a ViewPager under a title bar whose radio group selects page 0
 * or 1. currentIndex is the shared state: radio checks, page swipes, NavigationData results and
 * restored state all write it, and refreshOptionalTitle reads it. EventBus registration follows
 * onLoad and onHide, so kick, sort and login events are handled only in between. Sort events swap
 * the settings icon for a cancel-sort text, and a click on that text posts a cancel event.
 */
package com.nortevio.nugget.quote;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.LazyFragment;
import com.nortevio.nugget.R;
import com.nortevio.nugget.ValueCallback;
import com.nortevio.nugget.event.KickEvent;
import com.nortevio.nugget.event.LoginStatusChangedEvent;
import com.nortevio.nugget.quote.adapter.OptionalPagerAdapter;
import com.nortevio.nugget.quote.optional.CancelRaiseAndDownEvent;
import com.nortevio.nugget.quote.optional.SettingEvent;
import com.nortevio.nugget.quote.optional.SortStateEvent;
import com.nortevio.nugget.quote.optional.cache.OptionalStockCache;
import com.nortevio.nugget.quote.search.SearchActivity;
import com.nortevio.nugget.quote.view.OptionalTitleBar;
import com.nortevio.sensorsdata.SensorsAnalytics;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 自选股列表
 */
@NBSInstrumented
public class OptionalStockFragment extends LazyFragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, ValueCallback {

    @BindView(R.id.title_bar)
    OptionalTitleBar optionalTitleBar;
    @BindView(R.id.vp)
    ViewPager viewPager;

    private ImageView leftSettingView;
    private TextView cancelSortView;

    private OptionalPagerAdapter pagerAdapter;
    private Unbinder unbinder;

    /**
     * 0 is the rb_optional page and 1 the other; saved under "key_pager_index" and restored in
     * initView.
     */
    private int currentIndex = 0;

    private Handler handler = new Handler();

    @Override
    protected boolean isLazyEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_optinoal_stock;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initView(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("key_pager_index", currentIndex);
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // onLoad registers and onHide unregisters; greenrobot EventBus throws if a subscriber is
        // registered twice, so these calls must alternate.
        EventBus.getDefault().register(this);
        refreshOptionalTitle();
    }

    @Override
    protected void onHide() {
        super.onHide();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onKickEvent(KickEvent kickEvent) {
        refreshOptionalTitle();
    }

    @Subscribe
    public void onTitleBarPriceStateChaged(SortStateEvent event) {
        // Normal shows the settings icon; both sorted directions show the cancel text instead. Any
        // other value leaves both views unchanged.
        PriceState state = event.sortState;
        if (state == PriceState.Normal) {
            cancelSortView.setVisibility(View.GONE);
            leftSettingView.setVisibility(View.VISIBLE);
        } else if (state == PriceState.HighDown) {
            cancelSortView.setVisibility(View.VISIBLE);
            leftSettingView.setVisibility(View.GONE);
        } else if (state == PriceState.DownHigh) {
            cancelSortView.setVisibility(View.VISIBLE);
            leftSettingView.setVisibility(View.GONE);
        }
    }

    private void initView(Bundle savedInstanceState) {
        // The index is restored before checkCurrentTab reads it below.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("key_pager_index", 0);
        }
        initLeftIconAction();
        initRightIconAction();
        // This listener is set before checkCurrentTab, so checking the restored tab also moves the
        // pager through onCheckedChanged.
        optionalTitleBar.getTopRadioGroup().setOnCheckedChangeListener(this);

        cancelSortView = optionalTitleBar.getLeftCancelSortView();
        cancelSortView.setOnClickListener(this);
        leftSettingView = optionalTitleBar.getLeftSettingView();
        viewPager.addOnPageChangeListener(this);
        pagerAdapter = new OptionalPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        checkCurrentTab();
    }

    private void initRightIconAction() {
        optionalTitleBar.setRightIconAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                new SensorsAnalytics.SensorsEventBuilder("NativeAppClick").setTitle("自选列表页").setElementContent("搜索按钮").track3();
                startActivity(SearchActivity.createIntent(getActivity()));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void initLeftIconAction() {
        optionalTitleBar.setLeftIconAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                EventBus.getDefault().post(new SettingEvent());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void checkCurrentTab() {
        // The radio group's child order must match page order; getChildAt returns null for an
        // out-of-range index.
        RadioButton button = (RadioButton) optionalTitleBar.getTopRadioGroup().getChildAt(currentIndex);
        button.setChecked(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void refreshOptionalTitle() {
        // Example: index 0 with three cached stocks shows the left container; index 0 with a null
        // or empty cache hides it; index 1 always hides it.
        if (currentIndex == 0) {
            List<Quotation> list = OptionalStockCache.getStocks();
            if (list == null || list.size() == 0) {
                optionalTitleBar.hideLeftContainer();
            } else {
                optionalTitleBar.showLeftContainer();
            }
        } else {
            optionalTitleBar.hideLeftContainer();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Guards against the fragment being shown again before its view and bindings exist.
            if (getView() != null && viewPager != null) {
                viewPager.setCurrentItem(currentIndex);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A swipe checks the matching radio, which calls onCheckedChanged with the same index; the
        // loop stops because the pager does not reselect the page it is already on.
        currentIndex = position;
        checkCurrentTab();
        refreshOptionalTitle();
        if(position == 1) {
            new SensorsAnalytics.SensorsEventBuilder("NativeAppClick").setTitle("自选列表页").setElementContent("行情").track3();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than rb_optional maps to page 1.
        currentIndex = checkedId == R.id.rb_optional ? 0 : 1;
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.tv_title_left) {
            EventBus.getDefault().post(new CancelRaiseAndDownEvent());
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onResult(Object obj) {
        // Other result types are ignored. The index is always stored, but the pager moves only
        // while visible; otherwise onHiddenChanged applies the index later.
        if (obj instanceof NavigationData) {
            NavigationData data = (NavigationData) obj;
            currentIndex = data.index;
            if (isVisible()) {
                viewPager.setCurrentItem(data.index);
            }
        }
    }

    @Subscribe
    public void onLoginStatusChangedEvent(LoginStatusChangedEvent event) {
        if (event.value) {
            // Only a login (value true) schedules a refresh. Removing the pending runnable first
            // means several logins within a second give one refresh, one second after the last.
            if (handler != null && refreshRunnable != null) {
                handler.removeCallbacks(refreshRunnable);
                handler.postDelayed(refreshRunnable, 1000);
            }
        }
    }

    /**
     * A single bound instance, so removeCallbacks can cancel the one already posted.
     */
    private Runnable refreshRunnable = this::refreshOptionalTitle;


    /**
     * A Parcelable holding the target page index that onResult applies.
     */
    public static class NavigationData implements Parcelable {


        private int index = 0;

        public NavigationData(int index) {
            this.index = index;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the index is written; the Parcel constructor reads it back.
            dest.writeInt(this.index);
        }


        protected NavigationData(Parcel in) {
            this.index = in.readInt();
        }


        public static final Creator<NavigationData> CREATOR = new Creator<NavigationData>() {
            @Override
            public NavigationData createFromParcel(Parcel source) {
                return new NavigationData(source);
            }

            @Override
            public NavigationData[] newArray(int size) {
                return new NavigationData[size];
            }
        };


    }
}
