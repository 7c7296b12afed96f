/*
 * Loads the saved quotation list for the optional-stock settings screen and redraws the activity
 * through showQuotations after each change. onStart starts the load on an IO thread and delivers
 * the result on the main thread. Only the first emitted list is kept, so later emissions cannot
 * overwrite edits made on screen. toggleTop and removeQuotations edit that in-memory list, and
 * deleteQuotations hands a list to the model's saveStocks. The edit methods need a finished first
 * load, because quotations stays null until then.
 */
package com.nortevio.nugget.quote.setting;

import android.content.Context;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.BasePresenter;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.nugget.quote.optional.OptionalStockModel;
import com.nortevio.nugget.quote.optional.QuotationComparators;

import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OptionalStockSettingPresenter extends BasePresenter<OptionalStockModel, OptionalStockSettingActivity> {
    public List<Quotation> quotations;
    private final Context context;
    /**
     * Set by the first onNext and never reset, so one presenter accepts a single list for its
     * whole life, even if onStart runs again.
     */
    private boolean loaded;

    public OptionalStockSettingPresenter(Context context, OptionalStockModel model, OptionalStockSettingActivity view) {
        super(model, view);
        this.context = context;
    }

    public void loadQuotations() {
        model.loadStocks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber<List<Quotation>>() {
                    @Override
                    public void onNext(List<Quotation> quotationList) {
                        if (!loaded) {
                            // 仅使用第一次加载时的值.
                            loaded = true;
                            quotations = quotationList;
                            view.showQuotations(quotations);
                        }
                    }
                });
    }

    /**
     * position must index item in quotations. Pinning moves the item to the front before sorting,
     * e.g. pinning D at position 3 of [A,B,C,D] gives [D,A,B,C]. Unpinning only clears the flag
     * and leaves placement to TopFirstComparator.
     */
    public void toggleTop(Quotation item, int position) {
        if (item.isTop) {
            quotations.get(position).isTop = false;
        } else {
            quotations.get(position).isTop = true;
            quotations.remove(position);
            quotations.add(0, item);
        }
        Collections.sort(quotations, new QuotationComparators.TopFirstComparator());
        view.showQuotations(quotations);
    }

    public void removeQuotations(List<Quotation> checkedQuotations) {
        quotations.removeAll(checkedQuotations);
        view.showQuotations(quotations);
    }

    public void deleteQuotations(List<Quotation> checkedQuotations) {
        model.saveStocks(context, checkedQuotations);
    }

    @Override
    public void onStart() {
        super.onStart();
        loadQuotations();
    }
}
