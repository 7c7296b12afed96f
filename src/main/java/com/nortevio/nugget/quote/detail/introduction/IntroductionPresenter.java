/*
 * Loads F10 company data for one stock code and reshapes it for the introduction view. loadF10Data
 * cancels any earlier request and asks the API for the main index, company intro, stock holder and
 * dividend sections. It receives the result on the Android main thread and passes it to
 * showResult. showResult hands the view four pieces, each built by a helper: the first main-index
 * entry, a company intro whose business breakdowns are cut to at most six colored slices, a stock
 * holder summary of formatted strings, and up to three dividends. The single subscription field is
 * shared by loading and onPaused, and both unsubscribe it.
 */
package com.nortevio.nugget.quote.detail.introduction;

import android.graphics.Color;
import android.text.TextUtils;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.ComDivident;
import com.nortevio.httpprovider.data.CorebizIncrto;
import com.nortevio.httpprovider.data.F10CompanyIntro;
import com.nortevio.httpprovider.data.F10Param;
import com.nortevio.httpprovider.data.F10Result;
import com.nortevio.httpprovider.data.F10StockHolder;
import com.nortevio.httpprovider.data.StockHolder;
import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.LoadingPresenter;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.stock.chart.util.NumberUtil2;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntroductionPresenter extends LoadingPresenter<BaseModel, IntroductionView> {
    /**
     * Holds only the latest request. It is replaced on each load and unsubscribed on pause, so a
     * late response from an older request is not delivered to the view.
     */
    private Subscription subscription;
    /**
     * Six slice colors; getColor cycles through them, so the list size and the modulus there must
     * change together.
     */
    private ImmutableList<Integer> chartColors = ImmutableList.of(Integer.valueOf(Color.parseColor("#ff4d4d")), Integer.valueOf(Color.parseColor("#47b362")), Integer.valueOf(Color.parseColor("#80b5ff")), Integer.valueOf(Color.parseColor("#ff7733")), Integer.valueOf(Color.parseColor("#ffa980")), Integer.valueOf(Color.parseColor("#d880ff")));

    public IntroductionPresenter(IntroductionView view) {
        // No model is passed to the base presenter, because the data comes straight from
        // ApiClient.
        super(null, view);
    }

    private int getColor(int position) {
        // Wraps around every six positions: position 7 gives 7 % 6 = 1, the second color.
        return this.chartColors.get(position % 6).intValue();
    }

    /**
     * Builds a new map in origin's key order, with each category list reduced by collapseTopItems;
     * null lists stay null and the original CorebizIncrto objects are not changed, though the kept
     * Data items are the same instances.
     */
    private LinkedHashMap<String, CorebizIncrto> collapseIncrtoMap(LinkedHashMap<String, CorebizIncrto> origin) {
        LinkedHashMap<String, CorebizIncrto> incrtoMap = new LinkedHashMap<>();
        for (Map.Entry<String, CorebizIncrto> entry : origin.entrySet()) {
            String key = entry.getKey();
            CorebizIncrto corebizIncrto = entry.getValue();
            CorebizIncrto collapsedValue = new CorebizIncrto();
            List<CorebizIncrto.Data> classnames = corebizIncrto.professions;
            List<CorebizIncrto.Data> products = corebizIncrto.productions;
            List<CorebizIncrto.Data> regions = corebizIncrto.regions;
            collapsedValue.professions = classnames != null ? collapseTopItems(classnames) : null;
            collapsedValue.productions = products != null ? collapseTopItems(products) : null;
            collapsedValue.regions = regions != null ? collapseTopItems(regions) : null;
            incrtoMap.put(key, collapsedValue);
        }
        return incrtoMap;
    }

    // With more than six entries, keeps the first five and merges the rest into one "other" entry.
    private List<CorebizIncrto.Data> collapseTopItems(List<CorebizIncrto.Data> dataList) {
        List<CorebizIncrto.Data> newDataList = new ArrayList<>();
        List<CorebizIncrto.Data> dataForShowing = new ArrayList<>();
        double tcorebizincome = 0.0d;
        float sum = 0.0f;
        // Rows that are null or have no income text are dropped first; only the remaining rows
        // count toward the six-entry limit.
        for (int i = 0; i < dataList.size(); i++) {
            CorebizIncrto.Data checkData = dataList.get(i);
            if (checkData != null && !TextUtils.isEmpty(checkData.tcorebizincome)) {
                dataForShowing.add(checkData);
            }
        }
        // Example: 8 valid rows keep rows 0 to 4, rows 5 to 7 have their incomes and the absolute
        // values of their ratios summed, and one merged entry brings the total to 6; exactly 6
        // valid rows come back unchanged, since the totals stay 0.
        if (dataForShowing.size() > 6) {
            for (int i2 = 0; i2 < dataForShowing.size(); i2++) {
                if (i2 < 5) {
                    newDataList.add(dataForShowing.get(i2));
                } else {
                    // Both text fields are parsed as numbers; income keeps its sign, while the
                    // ratio is added as an absolute value.
                    tcorebizincome += Double.valueOf(dataForShowing.get(i2).tcorebizincome).doubleValue();
                    sum += Math.abs(Float.valueOf(dataForShowing.get(i2).corebizincrto).floatValue());
                }
            }
            dataForShowing = newDataList;
        }
        // The merged entry is added only when the merged income is non-zero, so if the merged
        // rows' incomes cancel out to 0, only five entries remain.
        if (tcorebizincome != 0.0d) {
            CorebizIncrto.Data data = new CorebizIncrto.Data();
            // The merged entry carries a fixed label and totals converted back to text.
            data.classname = "其他业务";
            data.tcorebizincome = String.valueOf(tcorebizincome);
            data.corebizincrto = String.valueOf(sum);
            dataForShowing.add(data);
        }
        return dataForShowing;
    }

    private void showResult(F10Result data) {
        view.showLoading();
        // Only the first type_1 entry is shown, and the view is not called for it when that list
        // is absent or empty; the other three sections are always passed on, the dividends
        // possibly as null.
        if (data.proindicData != null && data.proindicData.type_1 != null && !data.proindicData.type_1.isEmpty()) {
            view.showMainIndex(data.proindicData.type_1.get(0));
        }
        view.showCompanyIntro(buildCompanyIntro(data));
        view.showStockHolder(buildStockHolder(data));
        view.showDividends(getTopDividends(data));
    }

    private List<ComDivident> getTopDividends(F10Result data) {
        // Returns null when there are no dividend rows, otherwise a view of at most the first
        // three rows.
        List<ComDivident> dividentList = null;
        if (data.comDividents != null && !data.comDividents.isEmpty()) {
            int size = 0;
            // Pairs cash dividend i with dividend row i for as many rows as both lists have, so
            // size ends as that shared count; for example, 5 dividend rows and 4 cash rows give
            // size 4, capped to 3.
            for (int i = 0; i < data.comDividents.size() && i < data.cashDividents.size(); i++) {
                size = i + 1;
                data.comDividents.get(i).cashDivident = data.cashDividents.get(i);
            }
            if (size > 3) {
                size = 3;
            }
            // subList is backed by data.comDividents, so the returned list reads and writes
            // through to the result's own list.
            dividentList = data.comDividents.subList(0, size);
        }
        return dividentList;
    }

    private F10CompanyIntro buildCompanyIntro(F10Result data) {
        F10CompanyIntro companyIntro = new F10CompanyIntro();
        companyIntro.companyInfo = data.companyInfo;
        companyIntro.ipoInfo = data.ipoInfo;
        companyIntro.compBizscope = data.compBizscope;
        companyIntro.corebizIncrtoMap = collapseIncrtoMap(data.corebizIncrtos);
        if (companyIntro.corebizIncrtoMap != null && !companyIntro.corebizIncrtoMap.isEmpty()) {
            // Only the first entry in the map's order gets slice colors; later entries keep
            // whatever color their items already had.
            Map.Entry<String, CorebizIncrto> entry = companyIntro.corebizIncrtoMap.entrySet().iterator().next();
            if (entry.getValue().professions != null) {
                // Each category is colored separately from index 0, so the first slice of every
                // category gets the same color.
                for (int i = 0; i < entry.getValue().professions.size(); i++) {
                    entry.getValue().professions.get(i).color = getColor(i);
                }
            }
            if (entry.getValue().productions != null) {
                for (int i2 = 0; i2 < entry.getValue().productions.size(); i2++) {
                    entry.getValue().productions.get(i2).color = getColor(i2);
                }
            }
            if (entry.getValue().regions != null) {
                for (int i3 = 0; i3 < entry.getValue().regions.size(); i3++) {
                    entry.getValue().regions.get(i3).color = getColor(i3);
                }
            }
        }
        return companyIntro;
    }

    private F10StockHolder buildStockHolder(F10Result data) {
        double totalHoldCount = 0.0d;
        double flowHoldCount = 0.0d;
        String firstHolder = "";
        F10StockHolder f10StockHolder = new F10StockHolder();
        if (data.compShareStructs.isEmpty()) {
            f10StockHolder.totalMoney = "0";
        } else {
            // The share figure is scaled before formatting: a totalshare of "1.5" becomes 15000.0,
            // then is formatted with two digits; an empty list yields "0" for both amounts.
            f10StockHolder.totalMoney = QuotationFormatter.formatAmountDigits(Double.valueOf(data.compShareStructs.get(0).totalshare).doubleValue() * 10000.0d, 2);
        }
        if (data.compShareStructs.isEmpty()) {
            f10StockHolder.flowMoney = "0";
        } else {
            f10StockHolder.flowMoney = QuotationFormatter.formatAmountDigits(Double.valueOf(data.compShareStructs.get(0).circskamt).doubleValue() * 10000.0d, 2);
        }
        // Holder-count figures use only the first row; with no rows, all three show "--".
        if (!data.stockHolderNumList.isEmpty()) {
            f10StockHolder.totalShamt = QuotationFormatter.formatAmountDigits(Double.valueOf(data.stockHolderNumList.get(0).totalshamt).doubleValue(), 2);
            double holderNum = Double.valueOf(data.stockHolderNumList.get(0).totalshrto).doubleValue();
            // The change is compared as a float against 0, then shown as a fixed label for no
            // change, or as a direction label plus the whole-number size; for example, -1234.7
            // shows the decrease label with 1234 formatted, because the cast truncates toward
            // zero.
            if (NumberUtil2.isEqual((float) holderNum, 0.0f)) {
                f10StockHolder.totalShrto = "未变";
            } else if (holderNum < 0.0d) {
                f10StockHolder.totalShrto = "减少" + QuotationFormatter.formatAmountLong((long) Math.abs(holderNum));
            } else {
                f10StockHolder.totalShrto = "增加" + QuotationFormatter.formatAmountLong((long) holderNum);
            }
            f10StockHolder.kavgsh = QuotationFormatter.formatAmountDigits(Double.valueOf(data.stockHolderNumList.get(0).kavgsh).doubleValue(), 2);
        } else {
            f10StockHolder.totalShamt = "--";
            f10StockHolder.totalShrto = "--";
            f10StockHolder.kavgsh = "--";
        }
        if (data.stockHolders != null && !data.stockHolders.isEmpty()) {
            // Only the first period in the map's order is read.
            Map.Entry<String, List<StockHolder>> entry = data.stockHolders.entrySet().iterator().next();
            for (StockHolder stockHolder : entry.getValue()) {
                if (!TextUtils.isEmpty(stockHolder.shholdername)) {
                    if (stockHolder.rank.equals("1")) {
                        firstHolder = stockHolder.shholdername;
                    }
                    // Percentages of all named holders are summed. Rows with no name are skipped.
                    // A missing or unreadable percentage counts as 0.
                    Double rto = stockHolder.getHolderRtoValue();
                    totalHoldCount += rto == null ? 0 : rto;
                }
            }
            // If no named row has rank "1", the first row's name is used, even when it is empty.
            if (TextUtils.isEmpty(firstHolder)) {
                firstHolder = entry.getValue().get(0).shholdername;
            }
        }
        // Circulating holders are summed the same way, without picking a first holder.
        if (data.flowStockHolders != null && !data.flowStockHolders.isEmpty()) {
            Map.Entry<String, List<StockHolder>> entry2 = data.flowStockHolders.entrySet().iterator().next();
            for (StockHolder stockHolder2 : entry2.getValue()) {
                if (!TextUtils.isEmpty(stockHolder2.shholdername)) {
                    Double rto = stockHolder2.getHolderRtoValue();
                    flowHoldCount += rto == null ? 0 : rto;
                }
            }
        }
        f10StockHolder.firstStockHolder = firstHolder;
        // A total of 0, as when there are no holder rows, still goes through formatOrDash before
        // the percent sign is appended.
        f10StockHolder.holderRto = QuotationFormatter.formatOrDash(totalHoldCount, false, 2) + "%";
        f10StockHolder.flowHolderRto = QuotationFormatter.formatOrDash(flowHoldCount, false, 2) + "%";
        return f10StockHolder;
    }

    public void loadF10Data(String code) {
        view.showLoading();
        // An earlier in-flight request is cancelled, so only the newest code's data reaches the
        // view.
        if (this.subscription != null) {
            this.subscription.unsubscribe();
        }
        // The request runs on the IO scheduler and is observed on the main thread, so every view
        // call in showResult and showError runs on the UI thread; the parameters ask for exactly
        // the four sections that showResult uses.
        this.subscription = ApiClient.getYwaSinaProxyApi().getF10Data(new F10Param.Builder(code).withMainIndex().withCompanyIntro().withStockHolder().withComDividents().build()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NuggetSubscriber() {
            public void onResult(F10Result result) {
                IntroductionPresenter.this.showResult(result);
            }

            // API errors keep the base subscriber's handling and then switch the view to its error
            // state.
            @Override
            public void onApiError(ApiException e) {
                super.onApiError(e);
                IntroductionPresenter.this.view.showError();
            }

            // Every emitted value is cast to F10Result, so this subscriber expects the API to emit
            // only that type.
            @Override
            public void onNext(Object value) {
                onResult((F10Result) value);
            }
        });
    }

    @Override
    public void onPaused() {
        super.onPaused();
        // Pausing cancels the request; the field is not cleared, so a later load or pause
        // unsubscribes it again, which Rx subscriptions allow.
        if (this.subscription != null) {
            this.subscription.unsubscribe();
        }
    }
}
