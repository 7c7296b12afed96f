/*
 * Builds the home tab's views once in onViewCreated, binding the two card delegates and appending
 * the course list and news pager to the parent of the index row. loadFirst starts three background
 * requests whose results come back on the main thread: the home advertisement, the course list and
 * the news categories. Each show and hide starts or stops the delegates and the banner's
 * scrolling, while HomePresenter pushes index prices and banners in through the HomeView methods.
 * onDestroy cancels requests still running and closes the advertisement dialog.
 */
package com.nortevio.nugget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.Advertisement;
import com.nortevio.httpprovider.data.CourseInfo;
import com.nortevio.httpprovider.data.MessageCategory;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.dialog.AdvertisementDialog;
import com.nortevio.nugget.home.BannerPagerAdapter;
import com.nortevio.nugget.home.ExamineStockDelegate;
import com.nortevio.nugget.home.HomePresenter;
import com.nortevio.nugget.home.HomeView;
import com.nortevio.nugget.home.HotStockDelegate;
import com.nortevio.nugget.home.InvestorAdapter;
import com.nortevio.nugget.live.video.VideoActivity;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.nugget.home.MessageCategoryPagerAdapter;
import com.nortevio.nugget.navigation.NuggetNavigator;
import com.nortevio.nugget.quote.detail.QotationDetailActivity;
import com.nortevio.nugget.support.webview.WebViewIntents;
import com.nortevio.sensorsdata.SensorsAnalytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The home tab: the index strip with live prices (HomePresenter), the advertisement banner from the
 * back end turning every four seconds, and the cards below it: the hot-stock pool (HotStockDelegate)
 * and the stock diagnosis (ExamineStockDelegate); on its first showing, the home advertisement pops up.
 */
public class HomeFragment extends LazyFragment<HomePresenter> implements HomeView, BannerPagerAdapter.OnBannerClickListener,
        InvestorAdapter.OnCourseClickListener {

    /**
     * The row of index tiles; its parent also receives the course and news layouts inflated in
     * onViewCreated.
     */
    private LinearLayout indexContainer;
    private ViewPager bannerPager;
    private BannerPagerAdapter bannerAdapter;
    private HotStockDelegate hotStockDelegate;
    private ExamineStockDelegate examineStockDelegate;
    private AdvertisementDialog advertisementDialog;
    private rx.Subscription adSubscription;
    private InvestorAdapter courseAdapter;
    /**
     * Holds the course-list request and, after a course click, that course's request instead;
     * onDestroy cancels whichever it holds then.
     */
    private rx.Subscription courseSubscription;
    private ViewPager newsPager;
    private MessageCategoryPagerAdapter newsAdapter;
    private rx.Subscription newsSubscription;
    /** The index tiles by market code. */
    private final LinkedHashMap<String, TextView[]> indexViews = new LinkedHashMap<>();

    @Override
    protected HomePresenter createPresenter() {
        // Passes this fragment as the HomeView that the presenter reports index prices and banners
        // to.
        return new HomePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected SensorsAnalytics.SensorsEventBuilder buildSensorsEvent() {
        // The title property is what makes beforeShow send the page-view event for this tab.
        return super.buildSensorsEvent().setTitle("首页");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        indexContainer = (LinearLayout) view.findViewById(R.id.ll_home_indexes);
        bannerPager = (ViewPager) view.findViewById(R.id.vp_home_banner);
        bannerAdapter = new BannerPagerAdapter(bannerPager);
        bannerAdapter.setPageType("home");
        bannerAdapter.setOnBannerClickListener(this);
        bannerPager.setAdapter(bannerAdapter);

        hotStockDelegate = new HotStockDelegate();
        // Each delegate is bound to its card container here, and the same containers are bound
        // again on every resume.
        hotStockDelegate.bindView(this, view.findViewById(R.id.fl_home_hot_stock));
        examineStockDelegate = new ExamineStockDelegate(getActivity());
        examineStockDelegate.bindView(this, view.findViewById(R.id.fl_home_examine));

        // The course list under the cards; a click reports the course here.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home_courses, (ViewGroup) indexContainer.getParent(), true);
        // Found through view only because the inflate above attached the layout inside this
        // fragment's hierarchy.
        RecyclerView courseList = (RecyclerView) view.findViewById(R.id.rv_home_courses);
        courseList.setLayoutManager(new LinearLayoutManager(getContext()));
        courseAdapter = new InvestorAdapter();
        // Starts empty so the list has data before the request in loadFirst returns; a failed
        // request leaves it empty.
        courseAdapter.setCourses(new ArrayList<CourseInfo>());
        courseAdapter.setOnCourseClickListener(this);
        courseList.setAdapter(courseAdapter);

        // The news pager under the cards: one tab per CMS category.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home_news, (ViewGroup) indexContainer.getParent(), true);
        newsPager = (ViewPager) view.findViewById(R.id.vp_home_news);
        newsAdapter = new MessageCategoryPagerAdapter(getChildFragmentManager());
        newsPager.setAdapter(newsAdapter);
        newsPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Records the page the user picks, so a reload of the categories can return to it.
                newsAdapter.setSelectedPosition(position);
            }
        });
        ((TabLayout) view.findViewById(R.id.tl_home_news)).setupWithViewPager(newsPager);
    }

    /** The first time the tab is shown, the home advertisement of the back end pops up (AdvertisementDialog). */
    @Override
    protected void loadFirst() {
        // The superclass step runs first; each request below keeps its subscription so onDestroy
        // can cancel it.
        super.loadFirst();
        adSubscription = ApiClient.getXltgStockApi().fetchHomeAdSlot()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber<Result<Advertisement>>() {
                    @Override
                    public void onNext(Result<Advertisement> result) {
                        // The result may arrive after the fragment has left its activity, and the
                        // dialog needs one, so the ad is skipped then; a failed result or missing
                        // data shows nothing.
                        if (result.isSuccess() && result.data != null && getActivity() != null) {
                            showAdvertisementDialog(result.data);
                        }
                    }
                });
        courseSubscription = ApiClient.getLiveApi().getCourses(UserManager.getInstance().getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber<Result<ArrayList<CourseInfo>>>() {
                    @Override
                    public void onNext(Result<ArrayList<CourseInfo>> result) {
                        if (result.isSuccess() && result.data != null) {
                            courseAdapter.setCourses(result.data);
                        }
                    }
                });
        newsSubscription = ApiClient.getCmsApi().getCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber<Result<List<MessageCategory>>>() {
                    @Override
                    public void onNext(Result<List<MessageCategory>> result) {
                        if (result.isSuccess() && result.data != null) {
                            newsAdapter.setCategories(result.data, false);
                            // After the pages are replaced, the pager goes back to the adapter's
                            // selected position without animation, so the tab the user picked
                            // stays selected.
                            newsPager.setCurrentItem(newsAdapter.getSelectedPosition(), false);
                        }
                    }
                });
    }

    private void showAdvertisementDialog(final Advertisement advertisement) {
        // A new dialog on each call; the field keeps the last one so onDestroy can dismiss it.
        advertisementDialog = new AdvertisementDialog(getActivity());
        advertisementDialog.setImageUrl(advertisement.link);
        advertisementDialog.setListener(new AdvertisementDialog.AdvertisementListener() {
            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdReady() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked() {
                // A click on the pop-up ad is handled like a banner click: it is tracked, then
                // opened through openBanner.
                onBannerClick(advertisement);
            }
        });
        advertisementDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps results from reaching views after the fragment is gone; the null check
        // covers a request never started because loadFirst never ran.
        if (adSubscription != null && !adSubscription.isUnsubscribed()) {
            adSubscription.unsubscribe();
        }
        if (courseSubscription != null && !courseSubscription.isUnsubscribed()) {
            courseSubscription.unsubscribe();
        }
        if (newsSubscription != null && !newsSubscription.isUnsubscribed()) {
            newsSubscription.unsubscribe();
        }
        // A dialog still showing is dismissed so its window does not outlive the activity.
        if (advertisementDialog != null && advertisementDialog.isShowing()) {
            advertisementDialog.dismiss();
        }
    }

    /** A pause unbinds the delegates from their cards (binding the same card again does nothing): each resume binds them again. */
    @Override
    public void onResume() {
        // Bound before super.onResume, so whatever the superclasses run on resume finds the
        // delegates on their cards; getView() is non-null because getLayoutId gives a layout.
        hotStockDelegate.bindView(this, getView().findViewById(R.id.fl_home_hot_stock));
        examineStockDelegate.bindView(this, getView().findViewById(R.id.fl_home_examine));
        super.onResume();
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // Runs each time the tab becomes visible: the hot-stock card is marked visible, the
        // diagnosis card resumes, and the banner starts turning; onHide undoes these steps in the
        // same order.
        hotStockDelegate.setUserVisible(true);
        examineStockDelegate.resumeIfVisible();
        bannerAdapter.startAutoScroll();
    }

    @Override
    protected void onHide() {
        super.onHide();
        hotStockDelegate.setUserVisible(false);
        examineStockDelegate.pauseAndStop();
        bannerAdapter.stopAutoScroll();
    }

    @Override
    public void showQuotations(LinkedHashMap<String, Quotation> quotations) {
        // Walks the map in insertion order, so tiles appear in the presenter's order. A tile is
        // made only for a market code not yet in indexViews, and later calls only refresh its
        // text. Example: a first call with two codes adds two tiles; a second call with the same
        // codes adds none.
        for (final Quotation quotation : quotations.values()) {
            if (!indexViews.containsKey(quotation.getMarketCode())) {
                LinearLayout tile = new LinearLayout(getContext());
                tile.setOrientation(LinearLayout.VERTICAL);
                tile.setGravity(Gravity.CENTER);
                // Three lines per tile, filled by updateQuotation: the name, the price, then the
                // change and change percent.
                TextView[] texts = new TextView[3];
                for (int i = 0; i < texts.length; i++) {
                    texts[i] = new TextView(getContext());
                    texts[i].setGravity(Gravity.CENTER);
                    tile.addView(texts[i]);
                }
                tile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click opens the detail screen with the Quotation object captured
                        // when the tile was made.
                        startActivity(QotationDetailActivity.buildIntent(getActivity(), quotation));
                    }
                });
                // Width 0 with weight 1 makes all tiles share the row's width equally, so two
                // tiles take half each.
                indexContainer.addView(tile, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                indexViews.put(quotation.getMarketCode(), texts);
            }
            updateQuotation(quotation);
        }
    }

    @Override
    public void updateQuotation(Quotation quotation) {
        TextView[] texts = indexViews.get(quotation.getMarketCode());
        // An update for a code with no tile yet is ignored; tiles come only from showQuotations.
        if (texts == null) {
            return;
        }
        texts[0].setText(quotation.name);
        // A price of 0 or less counts as not yet quoted, and both number lines show "--". Example:
        // now 3050.126, upDown -12.5, upDownPercent -0.41 gives "3050.13" and "-12.50  -0.41%"; %+
        // always prints the sign, and Locale.US keeps the decimal point a dot.
        boolean priced = quotation.now > 0;
        texts[1].setText(priced ? String.format(Locale.US, "%.2f", quotation.now) : "--");
        texts[2].setText(priced ? String.format(Locale.US, "%+.2f  %+.2f%%", quotation.upDown, quotation.upDownPercent) : "--");
        // The colour follows the sign of upDown: red for a rise, green for a fall, black for no
        // change, and it is set even when the price shows "--".
        int color = getResources().getColor(quotation.upDown > 0 ? R.color.price_red
                : quotation.upDown < 0 ? R.color.price_green : R.color.price_black);
        texts[1].setTextColor(color);
        texts[2].setTextColor(color);
    }

    @Override
    public void showAdvertisements(List<Advertisement> advertisements) {
        bannerAdapter.setAdvertisements(advertisements);
        // An empty list hides the banner area rather than showing an empty pager.
        bannerPager.setVisibility(advertisements.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** A course that is free or bought plays in VideoActivity; a paid one not bought opens the VIP page. */
    @Override
    public void onCourseClicked(int id, boolean hasPrice, boolean isHasPaid) {
        // A paid course not yet bought opens the VIP page without any request.
        if (hasPrice && !isHasPaid) {
            startActivity(WebViewIntents.vipIntent(getActivity()));
            return;
        }
        // Otherwise the course is fetched again by id for the current user, and only a successful
        // result with data opens VideoActivity with auto-play on.
        courseSubscription = ApiClient.getLiveApi().getCourse(UserManager.getInstance().getUid(), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber<Result<CourseInfo>>() {
                    @Override
                    public void onNext(Result<CourseInfo> result) {
                        if (result.isSuccess() && result.data != null && getActivity() != null) {
                            startActivity(new Intent(getActivity(), VideoActivity.class)
                                    .putExtra("course_data", result.data).putExtra(VideoActivity.KEY_AUTO_PLAY, true));
                        }
                    }
                });
    }

    /** A banner opens the app page its jump names, or else its web page. */
    @Override
    public void onBannerClick(Advertisement advertisement) {
        // Tracks the click, with the advertisement id as the name property, before navigating.
        new SensorsAnalytics.SensorsEventBuilder("NativeAppClick").setTitle("首页").setElementContent("banner")
                .putProperty("name", String.valueOf(advertisement.id)).track3();
        openBanner(getActivity(), advertisement);
    }

    /** Opens a banner of the home or the Me tab: the app page its jump names, or else its web page. */
    public static void openBanner(Activity activity, Advertisement advertisement) {
        // A jump the navigator accepts takes precedence over the web link; with neither, the click
        // does nothing.
        if (NuggetNavigator.isNavigable(advertisement.jump)) {
            NuggetNavigator.openUrl(activity, advertisement.jump);
        } else if (!TextUtils.isEmpty(advertisement.originLink)) {
            activity.startActivity(WebViewIntents.urlIntent(activity, advertisement.originLink, ""));
        }
    }
}
