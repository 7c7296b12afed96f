/*
 * Shows the default search screen: hot quotations from the network and the user's search history,
 * both fed into one QuoteSearchAdapter. onViewCreated binds the views and builds the RecyclerView.
 * createPresenter supplies a SearchFragmentPresenter, whose data arrives through showHotQuotations
 * and showHistoryQuotations. History entries are marked against the optional-stock cache before
 * they are shown. Clicks on quotations open the detail screen. Clicks on quotations, the add
 * action and the clear-history action all send an analytics click event titled with this page.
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
import com.nortevio.nugget.LoadingPresenter;
import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.detail.QotationDetailActivity;
import com.nortevio.nugget.quote.optional.cache.OptionalStockCache;
import com.nortevio.nugget.quote.search.fragment.adapter.QuoteSearchAdapter;
import com.nortevio.sensorsdata.SensorsAnalytics.SensorsEventBuilder;

import java.util.List;

public class SearchFragment extends LazyFragment implements QuoteSearchAdapter.ItemListener, SearchFragmentView {
    @BindView(R.id.rc)
    RecyclerView recyclerView;

    private Unbinder unbinder;
    private QuoteSearchAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Sets isAdd on each entry to true when the stock is in the optional-stock cache. A stock
     * counts as cached if it matches a cached entry through equals or through an equal market
     * code. For example, an entry with code X is marked even when equals fails, as long as some
     * cached entry has code X. If the cache is null or empty, isAdd values are left unchanged
     * rather than reset to false.
     */
    private void markOptionalStatus(List<Quotation> resultQuotations) {
        if (resultQuotations == null || resultQuotations.isEmpty()) return;
        List<Quotation> cache = OptionalStockCache.getStocks();
        if (cache != null && !cache.isEmpty()) {
            for (Quotation q : resultQuotations) {
                q.isAdd = cache.contains(q);

                for (Quotation c : cache) {
                    // Every cached entry must return a non-null market code here, or this line
                    // throws NullPointerException.
                    if (c.getMarketCode().equals(q.getMarketCode())) {
                        q.isAdd = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * This runs from onViewCreated after ButterKnife has filled recyclerView. Calling it earlier
     * would dereference a null field.
     */
    private void initRecyclerView() {
        this.adapter = new QuoteSearchAdapter();
        adapter.setListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onQuoteClick(Quotation quotation) {
        Intent i = QotationDetailActivity.buildIntent(getActivity(), quotation);
        // With CLEAR_TOP, if a detail screen is already in the task, the activities above it are
        // closed instead of another copy being stacked on top.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(i);

        new SensorsEventBuilder("NativeAppClick")
                .setTitle("股票搜索页")
                .setElementContent("历史搜索个股")
                .putProperty("symbol", quotation.getMarketCode())
                .track3();
    }

    @Override
    public void showHotQuotations(List<Quotation> hotList) {
        // Hot quotations use their own adapter setter, separate from the history list set in
        // showHistoryQuotations.
        adapter.setHotList(hotList);
    }

    @Override
    public void onHotItemClick(Quotation quotation) {
        Intent i = QotationDetailActivity.buildIntent(getActivity(), quotation);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(i);

        new SensorsEventBuilder("NativeAppClick")
                .setTitle("股票搜索页")
                .setElementContent("热门搜索个股")
                .putProperty("symbol", quotation.getMarketCode())
                .track3();
    }

    @Override
    public void showHistoryQuotations(List<Quotation> historyQuotations) {
        // Marking must happen before the list reaches the adapter, so that rows are bound with the
        // current isAdd state.
        markOptionalStatus(historyQuotations);
        adapter.setResultList(historyQuotations);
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
    public LoadingPresenter createPresenter() {
        return this.createSearchPresenter();
    }

    @Override
    protected SensorsEventBuilder buildSensorsEvent() {
        return super.buildSensorsEvent().setTitle("股票搜索页");
    }

    public SearchFragmentPresenter createSearchPresenter() {
        // Each presenter gets its own new SearchRepository.
        return new SearchFragmentPresenter(new SearchRepository(), this);
    }

    @Override
    public void onClearHistoryClick() {
        new SensorsEventBuilder("NativeAppClick")
                .setTitle("股票搜索页")
                .setElementContent("清空搜索记录")
                .track3();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the bound recyclerView field. A second unbind on the same binder throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Binding must come before initRecyclerView, which uses recyclerView.
        unbinder = ButterKnife.bind(this, v);
        initRecyclerView();
    }
}
