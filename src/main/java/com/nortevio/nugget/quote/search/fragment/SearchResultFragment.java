/*
 * Displays search results for a keyword in an expanded QuoteSearchAdapter, inside a
 * ProgressContent that switches between progress, content and empty states. Data and states are
 * pushed in through showResults, showProgress and showEmpty. Results are marked against the
 * optional-stock cache and kept in quotations, so that onLoad can show them again. Tapping a
 * result opens the detail screen, records the stock in the search history and sends an analytics
 * event. The hot-item and clear-history callbacks do nothing here.
 */
package com.nortevio.nugget.quote.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.LazyFragment;
import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.detail.QotationDetailActivity;
import com.nortevio.nugget.quote.optional.cache.OptionalStockCache;
import com.nortevio.nugget.quote.search.fragment.adapter.QuoteSearchAdapter;
import com.nortevio.nugget.util.SearchHistory;
import com.nortevio.nugget.widget.ProgressContent;
import com.nortevio.sensorsdata.SensorsAnalytics.SensorsEventBuilder;

import java.util.List;

public class SearchResultFragment extends LazyFragment implements QuoteSearchAdapter.ItemListener {
    @BindView(R.id.rc)
    RecyclerView recyclerView;
    @BindView(R.id.progress_content)
    ProgressContent progressContent;

    private Unbinder unbinder;
    private QuoteSearchAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The last list passed to showResults. It is cleared in onDestroyView, so onLoad only reshows
     * results that arrived after the current view was created.
     */
    private List<Quotation> quotations;

    /**
     * Uses the same matching rule as the default screen: an equals match or an equal market code
     * sets isAdd. There is no null check on resultQuotations, which relies on showResults
     * filtering out null and empty lists first.
     */
    private void markOptionalStatus(List<Quotation> resultQuotations) {
        List<Quotation> cache = OptionalStockCache.getStocks();
        if (cache == null || cache.isEmpty()) return;
        for (Quotation q : resultQuotations) {
            q.isAdd = cache.contains(q);

            for (Quotation c : cache) {
                if (c.getMarketCode().equals(q.getMarketCode())) {
                    q.isAdd = true;
                    break;
                }
            }
        }
    }

    private void initViews() {
        // The screen starts in the content state, so no spinner shows before the first search.
        progressContent.showContent();
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new QuoteSearchAdapter();
        adapter.setExpanded(true);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_result, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the list here stops onLoad from replaying results from a destroyed view.
        quotations = null;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        unbinder = ButterKnife.bind(this, v);
        initViews();
    }

    @Override
    public void onQuoteClick(Quotation quotation) {
        Intent i = QotationDetailActivity.buildIntent(getActivity(), quotation);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(i);

        // The stock is stored in SearchHistory, which SearchRepository later reads to build the
        // default screen's history list.
        SearchHistory.addHistory(getActivity(), quotation);

        new SensorsEventBuilder("NativeAppClick")
                .setTitle("股票搜索页")
                .setElementContent("个股名称")
                .putProperty("symbol", quotation.getMarketCode())
                .track3();

    }

    public void showResults(List<Quotation> resultQuotations) {
        // A null or empty list returns early without touching the adapter or the state, so the
        // previous list stays visible. showEmpty is the separate path for no results.
        if (resultQuotations == null || resultQuotations.isEmpty()) return;

        markOptionalStatus(resultQuotations);
        adapter.setResultList(resultQuotations);
        // Kept so that onLoad can redisplay the list later.
        quotations = resultQuotations;
        progressContent.showContent();
    }

    @Override
    public void onHotItemClick(Quotation quotation) {
    }

    @Override
    public void onAddClick(Quotation quotation) {
        new SensorsEventBuilder("NativeAppClick")
                .setTitle("股票搜索页")
                .setElementContent("加自选")
                .putProperty("symbol", quotation.getMarketCode())
                .track3();
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // Replaying through showResults re-runs markOptionalStatus, so stocks added to the cache
        // since then appear marked.
        if (quotations != null && quotations.size() > 0)
            showResults(quotations);
    }

    public void showProgress() {
        progressContent.showProgress();
    }

    @Override
    public void onClearHistoryClick() {
    }

    public void showEmpty() {
        progressContent.showEmpty();
    }
}
