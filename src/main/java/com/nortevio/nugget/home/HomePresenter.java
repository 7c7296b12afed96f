/*
 * Presents the home screen: a fixed set of index quotations kept live over a quote socket, plus a
 * list of banners fetched over HTTP. onShow calls loadData, which seeds and shows the quotations
 * and starts the banner request, then opens a socket for their market codes. onPause and onHide
 * close that socket. Quote updates arrive through EventBus between onStart and onStop and are
 * merged into the quotations map in place. onDestroy cancels any banner request still running.
 */
package com.nortevio.nugget.home;

import android.os.Bundle;
import android.support.v4.util.ArraySet;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.Advertisement;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.Subscription;
import com.nortevio.ngt.quotation.socket.SubscriptionFactory;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.nugget.ResumablePresenter;
import com.nortevio.nugget.holder.QuotationHolder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePresenter extends ResumablePresenter<HomeModel, HomeView> {

    private rx.Subscription advertisementSubscription;
    private Subscription quotationSocket;
    /**
     * Market codes for the socket; cleared and rebuilt from quotations on every restart.
     */
    private Set<String> marketCodes = new ArraySet<>();
    /**
     * Keyed by market code. Insertion order fixes the order in which the indexes are shown, and
     * entries are updated in place rather than replaced.
     */
    private LinkedHashMap<String, Quotation> quotations = new LinkedHashMap<>();

    public HomePresenter(HomeView view) {
        super(new HomeModel(), view);
    }

    private void unsubscribeIfActive(rx.Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }

    /**
     * 显示指数
     */
    private void showIndexQuotes() {
        // Seeds only when the map is empty, so later calls keep the already updated quotation
        // objects and just show them again.
        if (quotations == null || quotations.isEmpty()) {
            Quotation quotation1 = new Quotation();
            quotation1.name = "上证指数";
            quotation1.market = "sh";
            quotation1.code = "000001";

            Quotation quotation2 = new Quotation();
            quotation2.name = "深证成指";
            quotation2.market = "sz";
            quotation2.code = "399001";

            Quotation quotation3 = new Quotation();
            quotation3.name = "创业指数";
            quotation3.market = "sz";
            quotation3.code = "399006";

            quotations.put(quotation1.getMarketCode(), quotation1);
            quotations.put(quotation2.getMarketCode(), quotation2);
            quotations.put(quotation3.getMarketCode(), quotation3);
        }

        view.showQuotations(quotations);
    }

    private void stopQuotationSocket() {
        if (quotationSocket != null) quotationSocket.unsubscribe();
    }

    private void restartQuotationSocket() {
        // Codes are gathered first, then the old socket is closed, and a new one opens only when
        // there is at least one code.
        marketCodes.clear();
        if (quotations != null) {
            for (Quotation quotation : quotations.values()) {
                marketCodes.add(quotation.getMarketCode());
            }
        }

        stopQuotationSocket();
        if (marketCodes.size() > 0) {
            quotationSocket = SubscriptionFactory.forStockList(marketCodes.toArray(new String[0]));
        }
    }

    @Override public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Cancels a banner request still in flight so its result cannot reach the view after
        // destruction.
        unsubscribeIfActive(advertisementSubscription);
    }

    @Override public void onStart() {
        super.onStart();
        // Registered from onStart to onStop; onQuotationEvent receives updates only in that
        // window.
        EventBus.getDefault().register(this);
    }

    @Override public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override public void onPause() {
        super.onPause();
        stopQuotationSocket();
    }

    @Override public void onShow() {
        super.onShow();
        loadData();
        restartQuotationSocket();
    }

    @Override public void onHide() {
        super.onHide();
        stopQuotationSocket();
    }

    public void loadData() {
        showIndexQuotes();
        loadAdvertisements();
    }

    public void loadAdvertisements() {
        // Cancels any earlier request so that only the latest response reaches the view.
        unsubscribeIfActive(advertisementSubscription);
        advertisementSubscription = ApiClient.getXltgStockApi().fetchHomeBanners()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber() {
                    public void handleAdvertisements(Result<List<Advertisement>> result) {
                        // A failed result or null data leaves the banners already shown unchanged.
                        if (result.isSuccess() && result.data != null) {
                            view.showAdvertisements(result.data);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // The subscriber is untyped, so each emission is cast to Result here.
                        handleAdvertisements((Result) o);
                    }
                });
    }

    @Subscribe
    public void onQuotationEvent(QuotationHolder quotationHolder) {
        Quotation quotation = quotationHolder.quotation;
        if (quotation != null) {
            // Quotes for codes not in the map are ignored. A known one is copied into the existing
            // object before the view is told to update it.
            Quotation localQuotation = quotations.get(quotation.getMarketCode());
            if (localQuotation != null) {
                localQuotation.copy(quotation);
                view.updateQuotation(localQuotation);
            }
        }
    }
}
