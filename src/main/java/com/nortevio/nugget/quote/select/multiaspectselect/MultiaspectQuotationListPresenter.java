/*
 * Holds the quotation rows for a list split into a header, a left name column and a right content
 * area, and feeds them to the adapters it creates. quotations keeps display order while
 * quotationMap indexes the same objects by market code, so updateQuotation copies new prices into
 * the object the list already holds. Live updates are batched through scheduleRefresh, which
 * pushes the list to both adapters at most once per 100 ms window, while addQuotations and
 * clearQuotations push at once.
 */
package com.nortevio.nugget.quote.select.multiaspectselect;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import com.nortevio.ngt.quotation.data.Quotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiaspectQuotationListPresenter extends PlayerEventAdapter {

    private List<Quotation> quotations = new ArrayList<>();
    private Map<String, Quotation> quotationMap = new HashMap<>();
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs
     * this presenter.
     */
    private Handler handler = new Handler();
    /**
     * True from the moment a refresh is posted until refreshTask runs; it stops repeated updates
     * from posting more tasks.
     */
    private boolean refreshScheduled;
    interface MultiaspectItemListener {
        void onQuotationClick(Quotation quotation);
        void onQuotationDelete(Quotation quotation);
    }
    private MultiaspectItemListener itemListener;

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            notifyContentAdapter();
            notifyPondAdapter();
            refreshScheduled = false;
        }
    };

    /**
     * Later entries with the same market code replace earlier ones in the map, so only the last of
     * any duplicates receives updates.
     */
    private void indexQuotations(List<Quotation> quotationList) {
        for (Quotation quotation : quotationList) {
            quotationMap.put(quotation.getMarketCode(), quotation);
        }
    }

    private void notifyContentAdapter() {
        // Does nothing unless the base class's content adapter exists and is a
        // MultiaspectContentAdapter.
        RecyclerView.Adapter adapter = getContentAdapter();
        if (adapter instanceof MultiaspectContentAdapter) {
            ((MultiaspectContentAdapter) adapter).setQuotations(quotations);
        }
    }

    private void notifyPondAdapter() {
        RecyclerView.Adapter pondAdapter = getLeftAdapter();
        if (pondAdapter instanceof MultiaspectStockNameAdapter) {
            ((MultiaspectStockNameAdapter) pondAdapter).setQuotations(quotations);
        }
    }

    public void updateQuotation(Quotation quotation) {
        // A quotation whose market code is not indexed changes nothing, but a refresh is still
        // scheduled.
        Quotation old = quotationMap.get(quotation.getMarketCode());
        if (old != null && quotation != null) {
            old.name = quotation.name;
            old.code = quotation.code;
            old.market = quotation.market;
            old.now = quotation.now;
            old.state = quotation.state;
            old.upDownPercent = quotation.upDownPercent;
            old.upDown = quotation.upDown;
        }
        scheduleRefresh();
    }

    public void setItemListener(MultiaspectItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void addQuotations(List<Quotation> quotationList){
        quotations.addAll(quotationList);
        indexQuotations(quotationList);
        notifyContentAdapter();
        notifyPondAdapter();
    }

    /**
     * 头部Linear
     */

    @Override
    protected RecyclerView.Adapter createHeaderAdapter() {
        return new MultiaspectHeaderAdapter();
    }

    /**
     * 左边Linear
     */
    @Override
    protected RecyclerView.Adapter createLeftAdapter() {
        MultiaspectStockNameAdapter pondAdapter = new MultiaspectStockNameAdapter();
        pondAdapter.setSelectListener((quotation) -> {
            if (itemListener != null) itemListener.onQuotationClick(quotation);
        });
        return pondAdapter;
    }

    /**
     * 右边可以滑动的RecyclerView
     */
    @Override
    protected RecyclerView.Adapter createContentAdapter() {
        MultiaspectContentAdapter contentAdapter = new MultiaspectContentAdapter();
        contentAdapter.setListener(new MultiaspectContentAdapter.QuotationActionListener() {
            @Override
            public void onItemClick(Quotation quotation) {
                if (itemListener != null) itemListener.onQuotationClick(quotation);
            }
            @Override
            public void onAddSuccess(Quotation quotation) {
                if (itemListener != null) itemListener.onQuotationDelete(quotation);
            }
        });
        return contentAdapter;
    }

    public List<Quotation> getQuotations() {
        return quotations;
    }

    /**
     * One more than the number of quotations, e.g. 3 quotations give 4.
     */
    public int getListCount() {
        return quotations.size() + 1;
    }

    public void clearQuotations() {
        quotations.clear();
        quotationMap.clear();
        // Pushes the emptied list to both adapters at once instead of waiting for the delay, and
        // resets refreshScheduled.
        refreshTask.run();
    }

    public void scheduleRefresh() {
        // The first call posts refreshTask with a 100 ms delay; later calls before it runs are
        // dropped, since the pending task pushes the latest object state anyway.
        if (!refreshScheduled) {
            refreshScheduled = true;
            handler.postDelayed(refreshTask, 100);
        }
    }
}
