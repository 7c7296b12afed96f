/*
 * Loads one expert and shows his pages in a tabbed pager. The string "cid" extra is parsed to an
 * int once in onCreate; loadExpert then fetches the expert, observes the response on the main
 * thread, and moves progressContent through its progress, empty, error or content states. Retry
 * from progressContent calls loadExpert again. The one live request is kept in subscription so
 * that a new load or onDestroy can cancel it.
 */
package com.nortevio.nugget.expert;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.Expert;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.nugget.BaseActivity;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.nugget.R;
import com.nortevio.nugget.widget.ProgressContent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The expert zone: loads the expert named by the "cid" extra (navigation /chief?pid=) and shows
 * ExpertPagerAdapter's four pages (live room, articles, videos, profile) under his name.
 */
public class ExpertActivity extends BaseActivity {
    private ProgressContent progressContent;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView titleView;
    private ExpertPagerAdapter adapter;
    private Subscription subscription;
    /**
     * The expert's id, or -1 when the extra is missing or not a number.
     */
    private int cid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert);
        progressContent = (ProgressContent) findViewById(R.id.progress_content);
        viewPager = (ViewPager) findViewById(R.id.vp);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        String pid = getIntent().getStringExtra("cid");
        cid = pid == null ? -1 : toInt(pid);
        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onRetry() {
                loadExpert();
            }
        });
        loadExpert();
    }

    /**
     * Trims before parsing, so " 12 " gives 12 and "abc" gives -1; "-3" parses to -3 and is then
     * refused by the cid < 0 check.
     */
    private static int toInt(String val) {
        try {
            return Integer.parseInt(val.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void loadExpert() {
        // An invalid id shows the error state without any request, so retrying it only shows the
        // error again.
        if (cid < 0) {
            progressContent.showError();
            return;
        }
        // Cancels a request still running, so a retry leaves only one response to arrive.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        progressContent.showProgress();
        subscription = ApiClient.getXltgStockApi().fetchChiefExpert(cid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber<Result<Expert>>() {
                    @Override
                    public void onNext(Result<Expert> result) {
                        // A response with no result or no data counts as empty, not as an error.
                        if (result == null || result.data == null) {
                            progressContent.showEmpty();
                        } else {
                            showExpert(result.data);
                        }
                    }

                    @Override
                    public void onApiError(com.nortevio.nugget.ApiException exception) {
                        // The base handling runs before the error state is shown.
                        super.onApiError(exception);
                        progressContent.showError();
                    }
                });
    }

    private void showExpert(Expert expert) {
        if (titleView != null) {
            titleView.setText(expert.name);
        }
        // A new adapter is made on each successful load, so a later reload replaces all pages.
        adapter = new ExpertPagerAdapter(getSupportFragmentManager());
        adapter.setExpert(expert);
        viewPager.setAdapter(adapter);
        // Builds the tabs from the adapter's pages, so it must come after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        progressContent.showContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling after destroy keeps a late response from touching this activity's views.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
