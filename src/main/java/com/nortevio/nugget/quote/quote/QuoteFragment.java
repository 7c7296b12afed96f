/*
 * Market overview screen: a list made of a top index block plus up, down, amplitude and turnover
 * ranking groups, kept up to date by a QuotePresenter. The presenter calls the QuoteView methods
 * with index quotations and rank lists. Each rank list is cut to ten rows and merged into its
 * group's sub-items, and adapter updates are posted to the view so they run on the UI thread.
 * onViewCreated must run before any presenter callback, because it builds items and the adapter
 * that those callbacks use. Taps on ranks or stocks open the detail screen and send an analytics
 * event.
 */
package com.nortevio.nugget.quote.quote;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.ngt.quotation.data.AmplitudeRank;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.RankResult;
import com.nortevio.ngt.quotation.data.TurnoverRateRank;
import com.nortevio.ngt.quotation.data.UpDownRank;
import com.nortevio.ngt.refreshlayout.RefreshHeader;
import com.nortevio.nugget.LazyFragment;
import com.nortevio.nugget.LoadingPresenter;
import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.detail.QotationDetailActivity;
import com.nortevio.nugget.quote.quote.entity.GroupItem;
import com.nortevio.nugget.quote.quote.entity.QuoteItem;
import com.nortevio.nugget.quote.quote.entity.TopItem;
import com.nortevio.nugget.quote.quote.adapter.QuoteAdapter;
import com.nortevio.nugget.util.MiscUtils;
import com.nortevio.nugget.widget.ProgressContent;
import com.nortevio.sensorsdata.SensorsAnalytics;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class QuoteFragment extends LazyFragment
        implements AdapterView.OnItemClickListener,
        ExpandableListView.OnGroupClickListener,
        QuoteAdapter.RankClickListener,
        QuoteAdapter.StockClickListener,
        QuoteView{
    private Unbinder unbinder;
    @BindView(R.id.rc)
    RecyclerView recyclerView;
    @BindView(R.id.progress_widget)
    ProgressContent progressContent;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    private QuoteAdapter adapter;
    private GroupItem upRankGroup;
    private GroupItem downRankGroup;
    private GroupItem amplitudeGroup;
    private GroupItem turnoverRankGroup;
    /**
     * Set when the up-rank group needs its first expand and cleared only inside the posted
     * Runnable that performs it; volatile because data callbacks and that Runnable may run on
     * different threads.
     */
    private volatile boolean upRankExpandPending;

    /**
     * The same list given to the adapter; group positions are looked up in it with indexOf.
     */
    private ArrayList<MultiItemEntity> items;

    /**
     * Builds TopItem and then the up, down, amplitude and turnover groups in that order and keeps
     * references to each group so rank callbacks can find them. The groups have no sub-items yet;
     * initSubItems creates them on the first delivery.
     */
    public ArrayList<MultiItemEntity> createItems() {
        items = new ArrayList<>();
        items.add(new TopItem());
        upRankGroup = new GroupItem(getActivity().getResources().getString(R.string.text_up_rank));
        downRankGroup = new GroupItem(getActivity().getResources().getString(R.string.text_down_rank));
        amplitudeGroup = new GroupItem(getActivity().getResources().getString(R.string.text_amplitude_rank));
        turnoverRankGroup = new GroupItem(getActivity().getResources().getString(R.string.text_turn_over_rank));
        items.add(upRankGroup);
        items.add(downRankGroup);
        items.add(amplitudeGroup);
        items.add(turnoverRankGroup);
        return items;
    }

    @Override
    public LoadingPresenter createPresenter() {
        return createQuotePresenter();
    }

    @Override
    protected SensorsAnalytics.SensorsEventBuilder buildSensorsEvent() {
        return super.buildSensorsEvent().setTitle("行情列表页");
    }

    public QuotePresenter createQuotePresenter() {
        return new QuotePresenter(new BaseModel(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quote, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true for group 0 marks its click as handled so the group does not toggle;
        // other groups use the default behaviour.
        return groupPosition == 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        progressContent.showContent();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // createItems needs getActivity(), so the item list is only built once the view exists.
        adapter = new QuoteAdapter(createItems());
        adapter.setOnRankClickListener(this);
        adapter.setOnStockClickListener(this);
        recyclerView.setAdapter(adapter);
        // Expands the groups as they stand now, before any rank data has arrived; the up-rank
        // group is expanded again in refreshRankGroup after its first data.
        adapter.expandAll();
        setupRefreshLayout();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Copies up to ten rank results into the group's QuoteItems, reusing rows that exist and
     * appending the rest, then asks refreshRankGroup to expand or redraw the group.
     */
    private void attachRankItems(List<? extends RankResult> rankResults, final GroupItem groupItem) {
        // 每个榜单最多展示10条
        if (rankResults != null && rankResults.size() > 10) {
            rankResults = rankResults.subList(0, 10);
        }
        // expand is true on the first delivery to the up-rank group, when its sub-item list
        // was just created, and on later deliveries until that expand has run. Other groups are
        // refreshed only if they are already expanded.
        final boolean expand = (initSubItems(groupItem) || upRankExpandPending) && groupItem.title.equals(getResources().getString(R.string.text_up_rank));
        // Once set, the flag stays set across deliveries until the posted expand clears it.
        upRankExpandPending = upRankExpandPending || expand;
        List<QuoteItem> quoteItems = groupItem.getSubItems();
        for (int i = 0; i < rankResults.size(); i++) {
            // Appends a new QuoteItem when the list is shorter than the index, otherwise reuses
            // the existing row. For example, 8 rows followed by 10 results updates rows 0 to 7 and
            // appends rows 8 and 9.
            if (groupItem.getSubItems().size() <= i) {
                quoteItems.add(new QuoteItem(groupItem.title, rankResults.get(i)));
            } else {
                quoteItems.get(i).rankResult = rankResults.get(i);
            }

            // Only the last row of this delivery hides its bottom line; with 10 results that is
            // index 9.
            quoteItems.get(i).bottomLineHidden = i == rankResults.size() - 1;
        }
        refreshRankGroup(expand, groupItem);
    }

    /**
     * Nothing happens for a collapsed group unless expand is true. Both the expand and the range
     * update are posted so the adapter is only touched on the UI thread, and only while the
     * fragment is added and visible.
     */
    private void refreshRankGroup(final boolean expand, final GroupItem group) {
        if (expand || group.isExpanded()) {
            // In the order createItems builds the list, the up-rank group is at index 1 behind
            // TopItem, so changeStart is 2 and the update covers rows 2 to 11.
            final int changeStart = items.indexOf(group) + 1;
            if (getView() != null && isAdded() && isVisible()) {
                getView().post(new Runnable() {
                    @Override
                    public void run() {
                        if (expand) {
                            // Clearing the flag here, when the expand actually runs, keeps it set
                            // when the fragment was not visible and nothing was posted, so a later
                            // delivery retries the expand.
                            upRankExpandPending = false;
                            adapter.expand(items.indexOf(group), true);
                        } else {
                            // Always redraws ten rows, matching the ten-row limit in
                            // attachRankItems.
                            adapter.notifyItemRangeChanged(changeStart, 10);
                        }
                    }
                });
            }
        }
    }

    /**
     * 初始化子项
     * @return 创建子项与否
     */
    private boolean initSubItems(GroupItem group) {
        boolean create = false;
        // A null list means the group has never received data, and that is the signal used to
        // decide the first expand.
        if (group.getSubItems() == null) {
            group.setSubItems(new ArrayList<QuoteItem>());
            create = true;
        }
        return create;
    }

    private void setupRefreshLayout() {
        refreshLayout.setHeaderView(new RefreshHeader(getActivity()));
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout twinklingRefreshLayout) {
                super.onRefresh(twinklingRefreshLayout);
                ((QuotePresenter) QuoteFragment.this.presenter).subscribeQuotes();
                // Hides the refresh header after a fixed 1000 ms, whether or not new data has
                // arrived by then.
                twinklingRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        twinklingRefreshLayout.finishRefreshing();
                    }
                }, 1000);
            }
        });

    }

    @Override
    public void onQuotationUpdated(final Quotation quotation) {
        // A quotation that arrives while the fragment is hidden or detached is dropped.
        if (getView() != null && isAdded() && isVisible()) {
            getView().post(new Runnable() {
                @Override
                public void run() {
                    adapter.updateQuotation(quotation);
                }
            });
        }
    }

    @Override
    public void onRankClick(RankResult data) {
        // Converts the rank row into a Quotation for the detail Intent and uses its market code in
        // the analytics event.
        Quotation quotation = MiscUtils.toQuotation(data);
        getActivity().startActivity(QotationDetailActivity.buildIntent(getActivity(), quotation));
        SensorsAnalytics.SensorsEventBuilder builder = new SensorsAnalytics.SensorsEventBuilder("NativeAppClick").setTitle("行情列表页")
                .setElementContent("个股名称")
                .putProperty("symbol", quotation.getMarketCode());
        builder.track3();
    }

    @Override
    public void onStockClick(String marketCode) {
        // 前两位为市场，其余为代码
        Quotation quotation = new Quotation();
        // The first two characters are the market and the rest is the code, so "sh000001" becomes
        // market "sh" and code "000001"; a string shorter than two characters makes substring
        // throw.
        quotation.market = marketCode.substring(0, 2);
        quotation.code = marketCode.substring(2, marketCode.length());
        getActivity().startActivity(QotationDetailActivity.buildIntent(getActivity(), quotation));
        SensorsAnalytics.SensorsEventBuilder builder = new SensorsAnalytics.SensorsEventBuilder("NativeAppClick").setTitle("行情列表页")
                .setElementContent("六表盘")
                .putProperty("symbol", quotation.getMarketCode());
        builder.track3();
    }

    @Override
    public void onUpRankList(List<UpDownRank> rankResults) {
        // Each of the four rank callbacks sends its list to the matching group held since
        // createItems.
        attachRankItems(rankResults, upRankGroup);
    }

    @Override
    public void onDownRankList(List<UpDownRank> rankResults) {
        attachRankItems(rankResults, downRankGroup);
    }

    @Override
    public void onAmplitudeRankList(List<AmplitudeRank> rankResults) {
        attachRankItems(rankResults, amplitudeGroup);
    }

    @Override
    public void onTurnoverRateList(List<TurnoverRateRank> rankResults) {
        attachRankItems(rankResults, turnoverRankGroup);
    }

}
