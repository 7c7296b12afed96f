/*
 * Lets the user pick a stock by browsing or by keyword, on a screen built partly at runtime. Two
 * full-size children are added to the touch container: a FrameLayout holding ContentFragment, and
 * a RecyclerView of search results. Each keyword change shows one of them and sends a non-empty
 * keyword to the presenter. The presenter answers through showSearchResults, showError or
 * showEmpty. A pick from either child goes to onQuotationSelected.
 */
package com.nortevio.nugget.quote.examine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.BaseActivity;
import com.nortevio.nugget.quote.examine.content.ContentFragment;
import com.nortevio.nugget.quote.examine.searchresult.SearchResultAdapter;
import com.nortevio.nugget.quote.search.SearchTitleBar;
import com.nortevio.nugget.support.webview.WebViewIntents;
import com.nortevio.nugget.support.widget.TouchLocationLinearLayout;

import java.util.List;

/**
 * 诊股搜索: pick the stock to diagnose. Before typing, the tabs of hot diagnoses and the watch-list
 * (ContentFragment); while a keyword is typed, the stocks the suggest service matches. The picked
 * stock opens the AI diagnosis page (which asks for the certification first when it is missing).
 */
public class ExamineActivity extends BaseActivity<ExaminePresenter> implements ExamineView, SearchTitleBar.KeywordListener,
        SearchResultAdapter.OnQuotationClickListener {
    /**
     * Set by ButterKnife.bind in onCreate; the returned Unbinder is released in onDestroy.
     */
    @BindView(com.nortevio.nugget.R.id.title_bar)
    SearchTitleBar searchTitleBar;
    @BindView(com.nortevio.nugget.R.id.touch_container)
    TouchLocationLinearLayout touchContainer;

    private Unbinder unbinder;
    private FrameLayout contentContainer;
    private RecyclerView resultList;
    private SearchResultAdapter resultAdapter;

    public static Intent createIntent(Context context) {
        return new Intent(context, ExamineActivity.class);
    }

    @Override
    protected ExaminePresenter createPresenter() {
        // The presenter gets this activity as its view, which is why the show methods below exist.
        return new ExaminePresenter(new ExamineService(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.nortevio.nugget.R.layout.activity_quote_search);
        unbinder = ButterKnife.bind(this);
        contentContainer = new FrameLayout(this);
        // The fragment transaction needs the container to have an id; a resource id keeps it the
        // same across recreation.
        contentContainer.setId(com.nortevio.nugget.R.id.fl_examine_content);
        touchContainer.addView(contentContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        resultList = new RecyclerView(this);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new SearchResultAdapter();
        resultAdapter.setOnQuotationClickListener(this);
        resultList.setAdapter(resultAdapter);
        // Results stay hidden until a keyword is typed.
        resultList.setVisibility(View.GONE);
        touchContainer.addView(resultList, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A recreated screen gets its restored fragment back in the same container.
        if (savedInstanceState == null) {
            // commitNow adds the fragment at once instead of on a later pass.
            getSupportFragmentManager().beginTransaction().add(contentContainer.getId(), new ContentFragment()).commitNow();
        }
        searchTitleBar.setKeywordListener(this);
    }

    /** Called by the tabs and the result list with the stock the user picked. */
    public void onQuotationSelected(Quotation quotation) {
        startActivity(WebViewIntents.aiExamineIntent(this, quotation.getMarketCode()));
    }

    @Override
    public void onQuotationClick(Quotation quotation) {
        onQuotationSelected(quotation);
    }

    @Override
    public void onKeywordChanged(String keyword) {
        // A null or empty keyword returns to the tabs. The old results are not cleared, so they
        // show again at the next keystroke until new ones arrive.
        boolean searching = !TextUtils.isEmpty(keyword);
        contentContainer.setVisibility(searching ? View.GONE : View.VISIBLE);
        resultList.setVisibility(searching ? View.VISIBLE : View.GONE);
        if (searching) {
            // Clearing the keyword sends no request.
            presenter.searchStock(keyword);
        }
    }

    @Override
    public void showSearchResults(List<Quotation> quotations) {
        resultAdapter.setQuotations(quotations);
    }

    @Override
    public void showError() {
        // The error and empty cases both clear the list, which leaves the results area blank.
        resultAdapter.setQuotations(null);
    }

    @Override
    public void showEmpty() {
        resultAdapter.setQuotations(null);
    }

    @Override
    protected void onDestroy() {
        // Releases the ButterKnife bindings before the base teardown.
        unbinder.unbind();
        super.onDestroy();
    }
}
