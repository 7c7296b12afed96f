/*
 * Shows the stocks of the theme passed in the intent, with live prices. The stocks are fetched
 * once and each becomes a Quotation, kept both in a list (row order) and in a map by market code
 * (lookup for feed updates). The EventBus registration and the quote-socket subscription live from
 * onStart to onStop. subscribeQuotes runs on start and after each load, so whichever finishes last
 * subscribes to the current set. Each feed event is copied into the matching Quotation, and only
 * that row is redrawn.
 */
package com.nortevio.nugget.quote.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.SinaResult;
import com.nortevio.httpprovider.data.StockTheme;
import com.nortevio.httpprovider.data.ThemeStock;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.Subscription;
import com.nortevio.ngt.quotation.socket.SubscriptionFactory;
import com.nortevio.nugget.BaseActivity;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.nugget.R;
import com.nortevio.nugget.holder.QuotationHolder;
import com.nortevio.nugget.quote.detail.QotationDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The stocks of one concept/theme (extra "stock_theme", a StockTheme): the theme's stocks from the
 * back end, with live prices from the quote feed while the screen is shown. A row opens the stock.
 */
public class QuoteListActivity extends BaseActivity {

    /**
     * quotations and quotationMap hold the same objects, so showStocks rebuilds them together.
     */
    private final List<Quotation> quotations = new ArrayList<>();
    private final Map<String, Quotation> quotationMap = new HashMap<>();
    private final QuoteListAdapter adapter = new QuoteListAdapter();
    private StockTheme stockTheme;
    private TextView emptyView;
    private rx.Subscription loadSubscription;
    private Subscription quoteSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_list);
        // Without a theme, the title is empty and the list is shown empty, with no request made.
        stockTheme = getIntent().getParcelableExtra("stock_theme");
        ((TextView) findViewById(R.id.tv_quote_list_title)).setText(stockTheme == null ? "" : stockTheme.name);
        emptyView = (TextView) findViewById(R.id.tv_quote_list_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_quote_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        loadStocks();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // Subscribes again on each start, because onStop drops the stream. Before the load
        // finishes, the map is empty and nothing is subscribed.
        subscribeQuotes();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        if (quoteSubscription != null) {
            quoteSubscription.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a load that is still running so its result cannot reach the views.
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
        if (quoteSubscription != null) {
            quoteSubscription.unsubscribe();
            quoteSubscription = null;
        }
        super.onDestroy();
    }

    private void loadStocks() {
        if (stockTheme == null) {
            showStocks(new ArrayList<ThemeStock>());
            return;
        }
        loadSubscription = ApiClient.getTouziApi().fetchThemeStocks(stockTheme.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber<SinaResult<List<ThemeStock>>>() {
                    @Override
                    public void onNext(SinaResult<List<ThemeStock>> result) {
                        // An unsuccessful result and null data both give an empty list. A network
                        // error goes to NuggetSubscriber and leaves the list as it was.
                        showStocks(result.isSuccess() && result.result.data != null
                                ? result.result.data : new ArrayList<ThemeStock>());
                    }
                });
    }

    private void showStocks(List<ThemeStock> stocks) {
        quotations.clear();
        quotationMap.clear();
        for (ThemeStock stock : stocks) {
            Quotation quotation = new Quotation();
            // The first two characters are the market and the rest is the code; for example,
            // "sh600000" gives "sh" and "600000". Each marketCode needs at least two characters.
            quotation.market = stock.marketCode.substring(0, 2);
            quotation.code = stock.marketCode.substring(2);
            quotation.name = stock.name;
            quotations.add(quotation);
            // If two stocks share a market code, the map keeps the later one, so feed updates
            // reach only that row.
            quotationMap.put(quotation.getMarketCode(), quotation);
        }
        emptyView.setVisibility(quotations.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
        subscribeQuotes();
    }

    private void subscribeQuotes() {
        if (quoteSubscription != null) {
            quoteSubscription.unsubscribe();
            quoteSubscription = null;
        }
        if (!quotationMap.isEmpty()) {
            // With no stocks, no stream is opened.
            quoteSubscription = SubscriptionFactory.forStockList(quotationMap.keySet().toArray(new String[0]));
        }
    }

    /**
     * The MAIN thread mode lets the handler touch the adapter directly. Events for stocks not in
     * this list are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuotationEvent(QuotationHolder holder) {
        if (holder.quotation != null) {
            Quotation quotation = quotationMap.get(holder.quotation.getMarketCode());
            if (quotation != null) {
                // The shared object is updated in place, so the list and the map both see the new
                // price.
                quotation.copy(holder.quotation);
                adapter.notifyItemChanged(quotations.indexOf(quotation));
            }
        }
    }

    private class QuoteListAdapter extends RecyclerView.Adapter<QuoteListAdapter.RowHolder> {

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // setPadding takes pixels, so this padding does not scale with screen density.
            row.setPadding(24, 24, 24, 24);
            return new RowHolder(row);
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            final Quotation quotation = quotations.get(position);
            holder.name.setText(quotation.name + "\n" + quotation.code);
            // A price of zero or below counts as no quote yet and shows "--". Otherwise 10.5 shows
            // "10.50", a change of 1.234 shows "+1.23%", and -0.5 shows "-0.50%".
            boolean priced = quotation.now > 0;
            holder.price.setText(priced ? String.format(Locale.US, "%.2f", quotation.now) : "--");
            holder.change.setText(priced ? String.format(Locale.US, "%+.2f%%", quotation.upDownPercent) : "--");
            // The colour follows the sign of upDown: red for up, green for down, black for flat.
            // The price and the change share it.
            int color = getResources().getColor(quotation.upDown > 0 ? R.color.price_red
                    : quotation.upDown < 0 ? R.color.price_green : R.color.price_black);
            holder.price.setTextColor(color);
            holder.change.setTextColor(color);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen for the Quotation bound to this row.
                    startActivity(QotationDetailActivity.buildIntent(QuoteListActivity.this, quotation));
                }
            });
        }

        @Override
        public int getItemCount() {
            return quotations.size();
        }

        class RowHolder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView price;
            final TextView change;

            RowHolder(LinearLayout row) {
                super(row);
                name = addText(row, Gravity.START);
                price = addText(row, Gravity.END);
                change = addText(row, Gravity.END);
            }

            private TextView addText(LinearLayout row, int gravity) {
                TextView text = new TextView(row.getContext());
                text.setGravity(gravity);
                // Zero width with weight 1 gives three columns of equal width.
                row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                return text;
            }
        }
    }
}
