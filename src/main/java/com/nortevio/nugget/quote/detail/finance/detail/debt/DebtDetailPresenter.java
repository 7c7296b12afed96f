/*
 * Fetches a stock's balance-sheet data once, splits it into five lists (latest, annual, and three
 * interim kinds), and serves whichever list matches the tab key set by the view. On the first
 * load, or after clearCache, it issues an RxJava request on the io scheduler and handles the reply
 * on the main thread. For the annual and interim lists it fills each entry's percentage fields
 * with the change from the matching entry one year earlier. The view always gets showLoading
 * first, followed by showData, showEmpty or showError.
 */
package com.nortevio.nugget.quote.detail.finance.detail.debt;

import android.text.TextUtils;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.F10Param;
import com.nortevio.httpprovider.data.F10Result;
import com.nortevio.httpprovider.data.Probal;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.LoadingPresenter;
import com.nortevio.nugget.NuggetSubscriber;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.format.DateTimeFormat;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DebtDetailPresenter extends LoadingPresenter<DebtDetailModel, DebtDetailView> {
    private Subscription subscription;
    /**
     * The valid keys are "newest", "year", "middle", "first_quarter" and "third_quarter". Any
     * other value makes showCurrentData call nothing, so the view stays in its loading state.
     */
    private String currentTab = "newest";

    /**
     * Cached lists. handleData fills all five together, loadData fetches again if any of them is
     * null, and clearCache resets them.
     */
    private List<Probal.Data> newestData;
    private List<Probal.Data> yearData;
    private List<Probal.Data> middleData;
    private List<Probal.Data> firstQuarterData;
    private List<Probal.Data> thirdQuarterData;

    public DebtDetailPresenter(DebtDetailModel model, DebtDetailView view) {
        super(model, view);
    }

    /**
     * Returns null if either value is null or empty, or if the previous value is zero. It divides
     * by the absolute previous value, so a rise always comes out positive: cur "120", pre "-100"
     * gives (120 + 100) / 100 = 2.2. Non-numeric text makes Double.valueOf throw.
     */
    private Double percentChange(String cur, String pre) {
        if (Strings.isNullOrEmpty(cur) || Strings.isNullOrEmpty(pre)) return null;
        Double pre_d = Double.valueOf(pre);
        if (pre_d != 0) {
            return (Double.valueOf(cur) - pre_d) / Math.abs(pre_d);
        }
        return null;
    }

    // Fills each entry's change against the next entry when that one is from the previous year;
    // entries without such a predecessor are dropped, the last entry is always kept.
    private ArrayList<Probal.Data> buildPercentList(List<Probal.Data> cur) {
        ArrayList<Probal.Data> rs = new ArrayList<>();
        for (int i = 0; i < cur.size(); i++) {
            Probal.Data curD = cur.get(i);
            if (i == cur.size() - 1) {
                rs.add(curD);
            } else {
                Probal.Data preD = cur.get(i + 1);
                // Only the years of the two yyyyMMdd end dates are compared. With 20171231
                // followed by 20161231 the percentages are filled; with 20171231 followed by
                // 20151231 the entry is skipped. A date that does not parse throws.
                if (DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(curD.enddate).minusYears(1).getYear()
                        != DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(preD.enddate).getYear()) {
                    continue;
                }
                // The entry objects are changed in place, so the input list's entries also carry
                // these values.
                curD.curfdsPercent = percentChange(curD.curfds, preD.curfds);
                curD.tradfinassetPercent = percentChange(curD.tradfinasset, preD.tradfinasset);
                curD.notesrecePercent = percentChange(curD.notesrece, preD.notesrece);
                curD.accorecePercent = percentChange(curD.accorece, preD.accorece);
                curD.prepPercent = percentChange(curD.prep, preD.prep);
                curD.interecePercent = percentChange(curD.interece, preD.interece);
                curD.dividrecePercent = percentChange(curD.dividrece, preD.dividrece);
                curD.otherrecePercent = percentChange(curD.otherrece, preD.otherrece);
                curD.invePercent = percentChange(curD.inve, preD.inve);
                curD.expinoncurrassetPercent = percentChange(curD.expinoncurrasset, preD.expinoncurrasset);
                curD.othercurrassePercent = percentChange(curD.othercurrasse, preD.othercurrasse);
                curD.totcurrassetPercent = percentChange(curD.totcurrasset, preD.totcurrasset);
                curD.avaisellassePercent = percentChange(curD.avaisellasse, preD.avaisellasse);
                curD.holdinveduePercent = percentChange(curD.holdinvedue, preD.holdinvedue);
                curD.longrecePercent = percentChange(curD.longrece, preD.longrece);
                curD.equiinvePercent = percentChange(curD.equiinve, preD.equiinve);
                curD.invepropPercent = percentChange(curD.inveprop, preD.inveprop);
                curD.fixedasseimmoPercent = percentChange(curD.fixedassenet, preD.fixedassenet);
                curD.consprogPercent = percentChange(curD.consprog, preD.consprog);
                curD.engimatePercent = percentChange(curD.engimate, preD.engimate);
                curD.fixedassecleaPercent = percentChange(curD.fixedasseclea, preD.fixedasseclea);
                curD.prodassePercent = percentChange(curD.prodasse, preD.prodasse);
                curD.hydrassetPercent = percentChange(curD.hydrasset, preD.hydrasset);
                curD.intaassetPercent = percentChange(curD.intaasset, preD.intaasset);
                curD.deveexpePercent = percentChange(curD.deveexpe, preD.deveexpe);
                curD.goodwillPercent = percentChange(curD.goodwill, preD.goodwill);
                curD.logprepexpePercent = percentChange(curD.logprepexpe, preD.logprepexpe);
                curD.defetaxassetPercent = percentChange(curD.defetaxasset, preD.defetaxasset);
                curD.othernoncassePercent = percentChange(curD.othernoncasse, preD.othernoncasse);
                curD.totalnoncassetsPercent = percentChange(curD.totalnoncassets, preD.totalnoncassets);
                curD.totassetPercent = percentChange(curD.totasset, preD.totasset);
                curD.shorttermborrPercent = percentChange(curD.shorttermborr, preD.shorttermborr);
                curD.tradfinliabPercent = percentChange(curD.tradfinliab, preD.tradfinliab);
                curD.notespayaPercent = percentChange(curD.notespaya, preD.notespaya);
                curD.accopayaPercent = percentChange(curD.accopaya, preD.accopaya);
                curD.advapaymPercent = percentChange(curD.advapaym, preD.advapaym);
                curD.copeworkersalPercent = percentChange(curD.copeworkersal, preD.copeworkersal);
                curD.taxespayaPercent = percentChange(curD.taxespaya, preD.taxespaya);
                curD.intepayaPercent = percentChange(curD.intepaya, preD.intepaya);
                curD.divipayaPercent = percentChange(curD.divipaya, preD.divipaya);
                curD.otherfeepayaPercent = percentChange(curD.otherpay, preD.otherpay);
                curD.duenoncliabPercent = percentChange(curD.duenoncliab, preD.duenoncliab);
                curD.othercurreliabiPercent = percentChange(curD.othercurreliabi, preD.othercurreliabi);
                curD.totalcurrliabPercent = percentChange(curD.totalcurrliab, preD.totalcurrliab);
                curD.longborrPercent = percentChange(curD.longborr, preD.longborr);
                curD.bdspayaPercent = percentChange(curD.bdspaya, preD.bdspaya);
                curD.longpayaPercent = percentChange(curD.longpaya, preD.longpaya);
                curD.specpayaPercent = percentChange(curD.specpaya, preD.specpaya);
                curD.defeincotaxliabPercent = percentChange(curD.defeincotaxliab, preD.defeincotaxliab);
                curD.othernoncliabiPercent = percentChange(curD.othernoncliabi, preD.othernoncliabi);
                curD.totalnoncliabPercent = percentChange(curD.totalnoncliab, preD.totalnoncliab);
                curD.totliabPercent = percentChange(curD.totliab, preD.totliab);
                curD.paidincapiPercent = percentChange(curD.paidincapi, preD.paidincapi);
                curD.capisurpPercent = percentChange(curD.capisurp, preD.capisurp);
                curD.treastkPercent = percentChange(curD.treastk, preD.treastk);
                curD.resePercent = percentChange(curD.rese, preD.rese);
                curD.undiprofPercent = percentChange(curD.undiprof, preD.undiprof);
                curD.paresharrighPercent = percentChange(curD.paresharrigh, preD.paresharrigh);
                curD.minysharrighPercent = percentChange(curD.minysharrigh, preD.minysharrigh);
                curD.righaggrPercent = percentChange(curD.righaggr, preD.righaggr);
                curD.totliabsharequiPercent = percentChange(curD.totliabsharequi, preD.totliabsharequi);
                rs.add(curD);
            }
        }
        return rs;
    }

    /**
     * probal_1 goes whole into newestData and is also split by quarter. The interim lists hold the
     * same objects, so entries seen in the latest tab can carry percentages set by the split.
     */
    private void handleData(Probal probal) {
        parseNewestData(probal);
        parseYearData(probal);
        splitByQuarter(probal);
    }

    /**
     * Null entries, and entries that are none of the three interim kinds, are skipped. probal_1
     * must be non-null, which handleResult checks first.
     */
    private void splitByQuarter(Probal probal) {
        middleData = new ArrayList<>();
        firstQuarterData = new ArrayList<>();
        thirdQuarterData = new ArrayList<>();
        List<Probal.Data> current = probal.probal_1;
        for (int i = 0; i < current.size(); i++) {
            Probal.Data cur = current.get(i);
            if (cur != null) {
                if (cur.isMiddle()) {
                    middleData.add(cur);
                } else if (cur.isFirstQuarter()) {
                    firstQuarterData.add(cur);
                } else if (cur.isThirdQuarter()) {
                    thirdQuarterData.add(cur);
                }
            }
        }
        // The returned lists are discarded. These lists keep every entry they were given, and only
        // entries with a prior-year match have their percentages set.
        buildPercentList(middleData);
        buildPercentList(firstQuarterData);
        buildPercentList(thirdQuarterData);
    }

    private void unsubscribeQuietly(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void parseYearData(Probal probal) {
        // Unlike the interim lists, the annual list is replaced by the filtered result, so annual
        // entries with no prior-year successor are left out.
        yearData = buildPercentList(probal.probal_2);
    }

    private void parseNewestData(Probal probal) {
        newestData = probal.probal_1;
    }

    /**
     * Shows the cached list for the current tab, or showEmpty when that list is null or empty.
     */
    private void showCurrentData() {
        if (TextUtils.equals(currentTab, "newest")) {
            if (newestData == null || newestData.size() == 0) {
                view.showEmpty();
            } else {
                view.showData((ArrayList<Probal.Data>) newestData);
            }
        } else if (TextUtils.equals(currentTab, "year")) {
            if (yearData == null || yearData.size() == 0) {
                view.showEmpty();
            } else {
                view.showData((ArrayList<Probal.Data>) yearData);
            }

        } else if (TextUtils.equals(currentTab, "middle")) {
            if (middleData == null || middleData.size() == 0) {
                view.showEmpty();
            } else {
                view.showData((ArrayList<Probal.Data>) middleData);
            }
        } else if (TextUtils.equals(currentTab, "first_quarter")) {
            if (firstQuarterData == null || firstQuarterData.size() == 0) {
                view.showEmpty();
            } else {
                view.showData((ArrayList<Probal.Data>) firstQuarterData);
            }

        } else if (TextUtils.equals(currentTab, "third_quarter")) {
            if (thirdQuarterData == null || thirdQuarterData.size() == 0) {
                view.showEmpty();
            } else {
                view.showData((ArrayList<Probal.Data>) thirdQuarterData);
            }
        }
    }

    /**
     * On a cache hit it serves the cached list without checking productCode, so the cache belongs
     * to the one stock this presenter was first loaded with. Any request still in flight is
     * cancelled before a new one starts, so only the latest reply reaches the view.
     */
    public void loadData(String productCode) {
        view.showLoading();
        if (newestData == null || yearData == null || middleData == null || firstQuarterData == null || thirdQuarterData == null) {
            unsubscribeQuietly(subscription);
            subscription = ApiClient.getYwaSinaProxyApi().getF10Data(new F10Param.Builder(productCode).withDebtData().build())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NuggetSubscriber() {
                        public void handleResult(F10Result result) {
                            if (result == null) {
                                view.showError();
                                return;
                            }
                            // An empty or missing probal_1 gives showEmpty and leaves the caches
                            // unset, so the next loadData fetches again. The code expects
                            // proBalsheet itself to be present.
                            if (result.proBalsheet.probal == null || result.proBalsheet.probal.probal_1 == null || result.proBalsheet.probal.probal_1.size() == 0) {
                                view.showEmpty();
                            } else {
                                Probal probal = result.proBalsheet.probal;
                                handleData(probal);
                                // Uses the tab key current when the reply arrives, so a tab switch
                                // during loading shows the newer tab.
                                showCurrentData();
                            }
                        }

                        @Override
                        public void onApiError(ApiException e) {
                            // Runs the base handling first, then switches the view to its error
                            // state.
                            super.onApiError(e);
                            view.showError();
                        }

                        @Override
                        public void onNext(Object o) {
                            // Each emitted item is cast to F10Result, so the stream must emit only
                            // that type.
                            handleResult((F10Result) o);
                        }
                    });
        } else {
            showCurrentData();
        }
    }

    public void setCurrentTab(String currentTab) {
        this.currentTab = currentTab;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending request so its reply cannot reach a view that is being torn down.
        unsubscribeQuietly(subscription);
    }

    public void clearCache() {
        newestData = null;
        yearData = null;
        middleData = null;
        firstQuarterData = null;
        thirdQuarterData = null;
    }
}
