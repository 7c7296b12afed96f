/*
 * Loads the shareholder part of one stock's F10 data and fills up to three blocks of a single
 * layout from it. onCreate reads the Quotation from the launching intent, attaches one adapter per
 * holder list and calls load(). load() runs the request on an IO thread and hands the result to
 * show() on the main thread. show() fills both lists and the restricted-shares block, then puts
 * the progress area into its content or empty state; a failure puts it into the error state, whose
 * retry calls load() again.
 */
package com.nortevio.nugget.quote.detail.introduction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.CompLimskholder;
import com.nortevio.httpprovider.data.F10Param;
import com.nortevio.httpprovider.data.F10Result;
import com.nortevio.httpprovider.data.StockHolder;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.BaseActivity;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.nugget.R;
import com.nortevio.nugget.support.widget.TitleBar;
import com.nortevio.nugget.widget.ProgressContent;

import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The shareholders of one stock (F10): the next lifting of restricted shares, when there is one,
 * the top ten shareholders and the top ten holders of tradable shares, each at its report date.
 */
public class StockHolderActivity extends BaseActivity implements ProgressContent.ProgressItemClickListener {
    /**
     * Extra key for the Quotation; newIntent writes it and onCreate reads it back.
     */
    private static final String KEY_QUOTATION = "key_quotation";

    /**
     * Views of the layout; onCreate and show() use them, so they must be set before load() runs.
     */
    TitleBar titleBar;
    ViewGroup stockHolderLimitContainerView;
    View lineLimitView;
    ViewGroup flowStockHolderContainerView;
    ProgressContent progressContent;
    TextView limitTimeView;
    TextView numberView;
    TextView totalMoneyPercentView;
    TextView typeView;
    TextView flowTimeView;
    RecyclerView flowRecyclerView;
    TextView timeView;
    RecyclerView recyclerView;

    private Quotation quotation;
    /**
     * The request in flight; load() and onDestroy cancel it, so at most one response reaches the
     * views.
     */
    private Subscription subscription;
    /**
     * The adapters stay the same for the whole screen; showHolders swaps only their data.
     */
    private final StockHolderAdapter holderAdapter = new StockHolderAdapter();
    private final StockHolderAdapter flowHolderAdapter = new StockHolderAdapter();

    /**
     * The quotation must not be null, because load() calls getMarketCode on it.
     */
    public static Intent newIntent(Context context, Quotation quotation) {
        Intent intent = new Intent(context, StockHolderActivity.class);
        intent.putExtra(KEY_QUOTATION, quotation);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        quotation = getIntent().getParcelableExtra(KEY_QUOTATION);
        setContentView(R.layout.activity_stock_holder);
        ButterKnife.bind(this);
        progressContent.setProgressItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(holderAdapter);
        flowRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        flowRecyclerView.setAdapter(flowHolderAdapter);
        // Runs last, after both adapters are attached, so that show() always finds them in place.
        load();
    }

    @Override
    public void onRetry() {
        // Re-runs the same request from the error state; load() cancels any earlier request first.
        load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending response from touching the views of a destroyed screen.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    private void load() {
        // The spinner stays until show() or onApiError chooses content, empty or error.
        progressContent.showProgress();
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // The parameter asks only for the stock-holder part of the F10 data for this market code.
        // The view updates in show() need the main thread, hence observeOn.
        subscription = ApiClient.getYwaSinaProxyApi()
                .getF10Data(new F10Param.Builder(quotation.getMarketCode()).withStockHolder().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber<F10Result>() {
                    @Override
                    public void onNext(F10Result result) {
                        show(result);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        // After the base handling, switches to the error state, which offers
                        // retry.
                        super.onApiError(e);
                        progressContent.showError();
                    }
                });
    }

    private void show(F10Result result) {
        // Both lists are filled before any visibility is decided, and each returns whether it had
        // data. Only the tradable-holder block is hidden when its list is empty.
        boolean holders = showHolders(result.stockHolders, timeView, holderAdapter);
        boolean flowHolders = showHolders(result.flowStockHolders, flowTimeView, flowHolderAdapter);
        flowStockHolderContainerView.setVisibility(flowHolders ? View.VISIBLE : View.GONE);
        // compLimskholders.data is an untyped Object that holds either a single record or a list.
        // Only the first element of a list is used.
        CompLimskholder.Data limit = null;
        if (result.compLimskholders != null && result.compLimskholders.data != null) {
            // Serialising to a JSON tree and reading it back turns whatever object the response
            // holds into a CompLimskholder.Data.
            Gson gson = new Gson();
            Object data = result.compLimskholders.data;
            if (data instanceof List) {
                // An empty list counts as no record; [a, b] gives a.
                data = ((List) data).isEmpty() ? null : ((List) data).get(0);
            }
            if (data != null) {
                limit = gson.fromJson(gson.toJsonTree(data), CompLimskholder.Data.class);
            }
        }
        // The restricted-shares block and its separator line are shown or hidden together.
        if (limit != null) {
            stockHolderLimitContainerView.setVisibility(View.VISIBLE);
            lineLimitView.setVisibility(View.VISIBLE);
            limitTimeView.setText(limit.getLimitTime());
            numberView.setText(limit.newlistingskamt);
            totalMoneyPercentView.setText(limit.newlistingrto);
            typeView.setText(limit.projectfeature);
        } else {
            stockHolderLimitContainerView.setVisibility(View.GONE);
            lineLimitView.setVisibility(View.GONE);
        }
        // Empty only when all three parts are missing; for example, tradable holders alone with no
        // restricted shares still shows content.
        if (holders || flowHolders || limit != null) {
            progressContent.showContent();
        } else {
            progressContent.showEmpty();
        }
    }

    /** Shows the newest report of the map; false when there is none. */
    private static boolean showHolders(Map<String, List<StockHolder>> map, TextView dateView, StockHolderAdapter adapter) {
        // A null map and an empty map both return false without touching the views, so any text
        // they showed before stays.
        if (map == null || map.isEmpty()) {
            return false;
        }
        // The "newest" report is whichever entry the map yields first, so the order the map keeps
        // decides which report and date are shown.
        Map.Entry<String, List<StockHolder>> newest = map.entrySet().iterator().next();
        dateView.setText(newest.getKey());
        adapter.setHolders(newest.getValue());
        return true;
    }
}
