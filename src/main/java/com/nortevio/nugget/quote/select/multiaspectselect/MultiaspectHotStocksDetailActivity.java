/*
 * Drives a paged two-way stock table. MultiaspectQuotationListPresenter feeds the table through
 * its adapters, while the screen presenter loads pages and calls back showQuotations and the
 * loading, content, empty and error states. When the content list stops scrolling, quotes are
 * subscribed for the visible rows, and the next page is requested near the end of the list. Each
 * filter box click goes to the presenter, and updateFilter starts again from the first page. Live
 * quote updates arrive as EventBus QuotationHolder events between register in onCreate and
 * unregister in onDestroy.
 */
package com.nortevio.nugget.quote.select.multiaspectselect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.BaseActivity;
import com.nortevio.nugget.R;
import com.nortevio.nugget.holder.QuotationHolder;
import com.nortevio.nugget.quote.detail.QotationDetailActivity;
import com.nortevio.nugget.support.webview.WebViewIntents;
import com.nortevio.nugget.support.widget.RedCheckBox;
import com.nortevio.nugget.widget.OrientationsRecyclerView;
import com.nortevio.nugget.widget.ProgressContent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * 多空选股: the paged two-way table of stocks turning bullish, with the three filters
 * (放量 / 资金流入 / 多头). Callers check the permission before they open it.
 */
public class MultiaspectHotStocksDetailActivity extends BaseActivity<MultiaspectHotStocksPresenter>
        implements MultiaspectHotStocksView, RedCheckBox.RedCheckBoxClickListener {
    @BindView(R.id.pc)
    ProgressContent progressContent;
    @BindView(R.id.orv)
    OrientationsRecyclerView orientationsRecyclerView;
    @BindView(R.id.rcb_heavy_volume)
    RedCheckBox redCheckBoxHeavyVolume;
    @BindView(R.id.rcb_capital_inflow)
    RedCheckBox redCheckBoxCapitalInflow;
    @BindView(R.id.rcb_bull_market)
    RedCheckBox redCheckBoxBullMarket;
    /**
     * Holds the rows of the table. It serves as the table's adapter source and also supplies the
     * row list the presenter uses for quote subscription.
     */
    private MultiaspectQuotationListPresenter listPresenter;

    public static Intent newIntent(Context context) {
        return new Intent(context, MultiaspectHotStocksDetailActivity.class);
    }

    public static Intent createIntent(Context context) {
        return newIntent(context);
    }

    @Override
    protected MultiaspectHotStocksPresenter createPresenter() {
        return new MultiaspectHotStocksPresenter(new MultiaspectHotStocksFragment(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiaspect_hot_stocks_detail);
        ButterKnife.bind(this);
        listPresenter = new MultiaspectQuotationListPresenter();
        listPresenter.setItemListener(new MultiaspectQuotationListPresenter.MultiaspectItemListener() {
            @Override
            public void onQuotationClick(Quotation quotation) {
                startActivity(QotationDetailActivity.buildIntent(MultiaspectHotStocksDetailActivity.this, quotation));
            }

            @Override
            public void onQuotationDelete(Quotation quotation) {
                // Deleting a row only schedules a refresh of the list; the screen presenter is not
                // asked to reload.
                listPresenter.scheduleRefresh();
            }
        });
        // The factory supplies the layout managers for the title row, the frozen name column and
        // the content, and the list presenter supplies their adapters.
        orientationsRecyclerView.setLayoutFactory(new MultiaspectLayoutFactory(this));
        orientationsRecyclerView.setAdapter(listPresenter);
        orientationsRecyclerView.getContentRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Because this runs only on SCROLL_STATE_IDLE, subscriptions and page requests
                // happen once per finished scroll, not while the list is moving.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager manager = orientationsRecyclerView.getContentLayoutManager();
                    presenter.subscribeVisible(true, listPresenter.getQuotations(), manager);
                    // The next page is requested once the last visible row reaches the final two
                    // rows. For example, with 20 rows, reaching position 18 triggers a load. The
                    // isLoading check keeps a second request from starting while one is still
                    // running.
                    if (manager.findLastVisibleItemPosition() >= listPresenter.getListCount() - 2 && !presenter.isLoading()) {
                        presenter.refresh();
                    }
                }
            }
        });
        redCheckBoxHeavyVolume.setRedCheckBoxClickListener(this);
        redCheckBoxCapitalInflow.setRedCheckBoxClickListener(this);
        redCheckBoxBullMarket.setRedCheckBoxClickListener(this);
        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onRetry() {
                // Retry after an error restarts from the first page through updateFilter instead
                // of repeating only the failed page.
                updateFilter();
            }
        });
        EventBus.getDefault().register(this);
        // EventBus is registered before the first page is requested, so quote events for its rows
        // can be received.
        presenter.refresh();
    }

    @Override
    public void onCheckBoxClick(RedCheckBox check) {
        // Maps the clicked box to a filter index: heavy volume is 0, capital inflow is 1, and any
        // other box is 2.
        int which = check == redCheckBoxHeavyVolume ? 0 : check == redCheckBoxCapitalInflow ? 1 : 2;
        presenter.onFilterToggled(which, check.isChecked());
    }

    void onHelpClicked(View view) {
        startActivity(WebViewIntents.bullBearIntent(this));
    }

    @Subscribe
    public void onQuotationEvent(QuotationHolder holder) {
        // Events that carry no quotation are ignored.
        if (holder.quotation != null) {
            listPresenter.updateQuotation(holder.quotation);
        }
    }

    /** The filters changed: start again from the first page. */
    public void updateFilter() {
        // The page is reset and the rows are cleared before refresh, so the reload starts at the
        // first page instead of appending to the old rows.
        presenter.resetPage();
        listPresenter.clearQuotations();
        presenter.refresh();
    }

    public void showQuotations(List<Quotation> quotations) {
        // Pages are appended, not replaced; updateFilter clears the rows first when starting over.
        // Quotes are then subscribed for the rows visible now, including the ones just added.
        listPresenter.addQuotations(quotations);
        presenter.subscribeVisible(true, listPresenter.getQuotations(), orientationsRecyclerView.getContentLayoutManager());
    }

    public void showLoading() {
        progressContent.showProgress();
    }

    public void showContent() {
        progressContent.showContent();
    }

    public void showEmpty() {
        progressContent.showEmpty();
    }

    public void showError() {
        progressContent.showError();
    }

    public void showBottomLoading() {
        // Shows the footer indicator for a next-page request. This is separate from the
        // full-screen progress shown by showLoading.
        orientationsRecyclerView.setLoadingMore(true);
    }

    public void hideBottomLoading() {
        orientationsRecyclerView.setLoadingMore(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so quote events stop reaching this screen once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
