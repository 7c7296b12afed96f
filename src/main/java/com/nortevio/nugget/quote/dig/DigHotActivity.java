/*
 * Builds the hot-block list from three back-end calls and keeps its prices live. load() zips the
 * calls into one flat list of multi-type rows, which buildItems makes. The list goes to the
 * adapter, and every stock in its rows is then subscribed on the quote socket. Quote events arrive
 * over EventBus into the adapter's quotation map. The registration, the request and the socket
 * subscription all end in onDestroy.
 */
package com.nortevio.nugget.quote.dig;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.DigData;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.ngt.quotation.socket.Subscription;
import com.nortevio.ngt.quotation.socket.SubscriptionFactory;
import com.nortevio.nugget.BaseActivity;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.nugget.R;
import com.nortevio.nugget.holder.QuotationHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

/**
 * 热点挖掘: the latest hot blocks with their two leading stocks, then the earlier blocks under an
 * expandable history section. Prices come from the quote feed.
 */
public class DigHotActivity extends BaseActivity {
    /**
     * Two different Subscription types are used, hence the qualified rx name: request is the HTTP
     * call and quoteSubscription is the quote-socket stream.
     */
    private DigMultiItemAdapter adapter;
    private rx.Subscription request;
    private Subscription quoteSubscription;

    public static Intent newIntent(Context context) {
        return new Intent(context, DigHotActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dig_hot);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.dig_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DigMultiItemAdapter(new ArrayList<MultiItemEntity>());
        recyclerView.setAdapter(adapter);
        // Registers before load() so that quote events after the socket subscription reach
        // onQuotationEvent.
        EventBus.getDefault().register(this);
        load();
    }

    private void load() {
        // zip emits once, after each of the three calls has emitted; if any call fails, nothing is
        // shown and the error goes to NuggetSubscriber.
        request = Observable.zip(ApiClient.getBusinessApi().getDigUpdateTime(),
                ApiClient.getBusinessApi().getHotBlocks(),
                ApiClient.getBusinessApi().getPreviousHotBlocks(),
                new Func3<Result<String>, Result<List<DigData>>, Result<List<DigData>>, List<MultiItemEntity>>() {
                    @Override
                    public List<MultiItemEntity> call(Result<String> time, Result<List<DigData>> latest, Result<List<DigData>> previous) {
                        return buildItems(time.data, latest.data, previous.data);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber<List<MultiItemEntity>>() {
                    @Override
                    public void onNext(List<MultiItemEntity> items) {
                        adapter.setNewData(items);
                        // Runs after setNewData, because the subscribed stocks come from the same
                        // items.
                        subscribeQuotes(items);
                    }
                });
    }

    /** Update-time header, the latest blocks (position 0), the history section with older blocks, the end row. */
    static List<MultiItemEntity> buildItems(String updateTime, List<DigData> latest, List<DigData> previous) {
        List<MultiItemEntity> items = new ArrayList<>();
        items.add(new DigUpdateTimeEntity("最新热点", updateTime));
        if (latest != null) {
            for (DigData data : latest) {
                // Latest blocks all get index 0, while history rows are numbered from 1; for
                // example, three previous blocks get 1, 2 and 3.
                items.add(new DigStockEntity(data, 0));
            }
        }
        // The history section appears only when there are earlier blocks, and the end row is
        // always added. With latest null and previous empty, the list is just the header and the
        // end row.
        if (previous != null && !previous.isEmpty()) {
            DigSectionEntity history = new DigSectionEntity("历史热点");
            List<DigStockEntity> rows = new ArrayList<>();
            for (int i = 0; i < previous.size(); i++) {
                rows.add(new DigStockEntity(previous.get(i), i + 1));
            }
            history.setSubItems(rows);
            items.add(history);
        }
        items.add(new DigLastEntity());
        return items;
    }

    private void subscribeQuotes(List<MultiItemEntity> items) {
        // LinkedHashSet drops repeats across blocks and keeps first-seen order, so a stock that
        // leads two blocks is subscribed once.
        Set<String> sids = new LinkedHashSet<>();
        for (MultiItemEntity item : items) {
            List<DigStockEntity> rows = new ArrayList<>();
            if (item instanceof DigStockEntity) {
                rows.add((DigStockEntity) item);
            } else if (item instanceof DigSectionEntity && ((DigSectionEntity) item).getSubItems() != null) {
                rows.addAll(((DigSectionEntity) item).getSubItems());
            }
            for (DigStockEntity row : rows) {
                if (row.digData.stocks != null) {
                    for (DigData.Stock stock : row.digData.stocks) {
                        if (stock != null) sids.add(stock.sid);
                    }
                }
            }
        }
        // Drops the previous socket stream, so that only the current set of stocks is streamed.
        if (quoteSubscription != null) {
            quoteSubscription.unsubscribe();
        }
        quoteSubscription = SubscriptionFactory.forStockList(sids.toArray(new String[0]));
    }

    @Subscribe
    public void onQuotationEvent(QuotationHolder holder) {
        // Each quote is stored by market code and the whole list is redrawn, since one stock can
        // appear in several rows.
        if (holder.quotation != null && adapter != null) {
            adapter.getQuotationMap().put(holder.quotation.getMarketCode(), holder.quotation);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (request != null) request.unsubscribe();
        if (quoteSubscription != null) quoteSubscription.unsubscribe();
    }
}
