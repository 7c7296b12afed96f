/*
 * Loads pages of hot stocks for the detail screen and hands them to the view as Quotation objects.
 * refresh picks one of two endpoints: the plain list when all three filter flags in selected are
 * 0, otherwise the filtered endpoint. Both paths first cancel any pending request, fetch page
 * pageIndex on the IO scheduler and deliver on the main thread. pageIndex advances only after a
 * successful response, so callers use resetPage before refresh to start again from page 1.
 * subscribeVisible separately keeps one live quote socket subscription for the rows that are fully
 * on screen.
 */
package com.nortevio.nugget.quote.select.multiaspectselect;

import android.support.v7.widget.LinearLayoutManager;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.DkStock;
import com.nortevio.httpprovider.data.MultiaspectHotStocks;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.httpprovider.data.SinaResult;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.QuotationParser;
import com.nortevio.ngt.quotation.socket.Subscription;
import com.nortevio.ngt.quotation.socket.SubscriptionFactory;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.BasePresenter;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.sensorsdata.SensorsAnalytics.SensorsEventBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MultiaspectHotStocksPresenter extends BasePresenter<MultiaspectHotStocksFragment, MultiaspectHotStocksDetailActivity> {

    //筛选条件：
    private int[] selected = new int[]{0, 0, 0};
    /**
     * Live quote socket subscription for the visible rows; it is replaced on each subscribeVisible
     * call that finds visible rows and is closed in onDestroy.
     */
    private Subscription quoteSocketSubscription;
    private rx.Subscription listSubscription;
    private rx.Subscription filterSubscription;
    /**
     * Next page to request, starting at 1; while it is 1 the full-screen loading, error and empty
     * states are used instead of the bottom loader.
     */
    private int pageIndex = 1;
    /**
     * True only while a page after the first is in flight; isLoading exposes it, and every
     * response or API error clears it.
     */
    private boolean isRequesting = false;

    public MultiaspectHotStocksPresenter(MultiaspectHotStocksFragment model, MultiaspectHotStocksDetailActivity view) {
        super(model, view);
    }

    private void showQuotations(List<DkStock> stocks) {
        List<Quotation> quotationList = new ArrayList<>();
        for (DkStock stock : stocks) {
            Quotation quotation = new Quotation();
            String[] codes = QuotationParser.splitMarketCode(stock.marketCode);
            quotation.market = codes[0];
            quotation.code = codes[1];
            quotation.jzb = stock.jzb;
            quotation.je = stock.je;
            quotationList.add(quotation);
        }
        view.showQuotations(quotationList);
    }

    /**
     * Shows the empty state only for an empty or null first page; an empty later page still goes
     * through showQuotations and showContent, e.g. at pageIndex 3 with no data an empty batch is
     * shown and pageIndex then becomes 4.
     */
    private void refreshUI(List<DkStock> all, List<DkStock> result) {
        if ((all == null || all.isEmpty()) && (pageIndex == 1)) {
            view.showEmpty();
        } else {
            showQuotations(result);
            view.showContent();
        }
    }

    private void cancelSubscription(rx.Subscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * The pageIndex check chooses the loader: page 1 shows the full-screen loading view, later
     * pages show the bottom loader and mark a request as pending.
     */
    public void refresh() {
        if (pageIndex == 1) {
            view.showLoading();
        } else {
            isRequesting = true;
            view.showBottomLoading();
        }

        if (noFilter()) {
            loadList();
        } else {
            loadFilterResult();
        }
    }


    public void subscribeVisible(boolean onVisible, List<Quotation> quotations, LinearLayoutManager layoutManager) {

        // Nothing happens when not visible, so an existing socket subscription stays open until
        // the next visible call or onDestroy.
        if (onVisible) {

            List<Quotation> visibleItems = getVisibleItems(quotations, layoutManager);

            if (!visibleItems.isEmpty()) {
                String[] marketCodes = new String[visibleItems.size()];

                for (int i = 0; i < visibleItems.size(); i++) {
                    marketCodes[i] = visibleItems.get(i).getMarketCode();
                }

                // The old subscription is closed before the new one is made, so this presenter
                // holds at most one; if no row is visible the old one is kept.
                unsubscribeQuotationSocket();
                quoteSocketSubscription = SubscriptionFactory.forStockList(marketCodes);
            }

        }

    }


    /**
     * selected holds one 0/1 flag per filter at indices 0 to 2; a sum of 0 means no filter is
     * checked.
     */
    private boolean noFilter() {
        int sum = selected[0] + selected[1] + selected[2];
        return sum == 0;
    }

    private void loadList() {

        // Cancel any in-flight page or filter request so two responses cannot both advance pageIndex.
        cancelSubscription(listSubscription);
        cancelSubscription(filterSubscription);

        listSubscription = ApiClient.getTouziApi()
                .getDkStocks(pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber<SinaResult<List<DkStock>>>() {

                    @Override
                    public void onNext(SinaResult<List<DkStock>> result) {
                        handleSinaResult(result);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        // On page 1 an error replaces the screen with the error view; on later
                        // pages only the bottom loader is hidden and already loaded rows stay.
                        if (pageIndex == 1) {
                            view.showError();
                        } else {
                            view.hideBottomLoading();
                        }
                        isRequesting = false;
                    }

                    private void handleSinaResult(SinaResult<List<DkStock>> result) {
                        isRequesting = false;
                        // pageIndex advances only on success, so a failed page is requested again
                        // on the next refresh; a failed later page shows no error view.
                        if (result.isSuccess()) {
                            List<DkStock> all = result.result.data;
                            List<DkStock> viewData = result.result.data;
                            refreshUI(all, viewData);
                            pageIndex++;
                        } else {
                            if (pageIndex == 1) {
                                view.showError();
                            }
                        }

                        // Runs after every response, including first-page ones where the bottom
                        // loader was not shown.
                        view.hideBottomLoading();
                    }


                });

    }


    private void loadFilterResult() {

        // Cancel any in-flight list or filter request so two responses cannot both advance pageIndex.
        cancelSubscription(listSubscription);
        cancelSubscription(filterSubscription);

        filterSubscription = ApiClient.getXltgStockApi()
                .getFilteredHotStocks(selected[0] == 1 ? 1 : null,
                        selected[1] == 1 ? 1 : null,
                        selected[2] == 1 ? 1 : null,
                        pageIndex
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber<Result<MultiaspectHotStocks>>() {

                    @Override
                    public void onNext(Result<MultiaspectHotStocks> result) {
                        handleMultiaspectResult(result);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        if (pageIndex == 1) {
                            view.showError();
                        } else {
                            view.hideBottomLoading();
                        }
                        isRequesting = false;
                    }

                    private void handleMultiaspectResult(Result<MultiaspectHotStocks> result) {
                        isRequesting = false;
                        // Unlike the plain list path, a successful result with null data is
                        // handled as a failure.
                        if (result.isSuccess() && result.data != null) {
                            List<DkStock> all = result.data.data;
                            List<DkStock> viewData = result.data.data;
                            refreshUI(all, viewData);
                            pageIndex++;
                        } else {
                            if (pageIndex == 1) {
                                view.showError();
                            }
                        }

                        view.hideBottomLoading();
                    }


                });
    }


    /**
     * Maps a filter index to its analytics title; any index other than 0 or 1 gets the third
     * title.
     */
    private String getFilterTitle(int which) {
        if (which == 0) {
            return "多空选股-二次筛选温和放量";
        } else if (which == 1) {
            return "多空选股-二次筛选资金流入";
        } else {
            return "多空选股-二次筛选多头趋势";
        }
    }

    /**
     * which must be 0, 1 or 2 because it indexes selected directly; only the flag changes here, no
     * request is made and pageIndex is left as it is.
     */
    public void onFilterToggled(int which, boolean checked) {
        String title = getFilterTitle(which);
        selected[which] = checked ? 1 : 0;

        trackClick(title);
        view.updateFilter();
    }

    private void trackClick(String title) {
        new SensorsEventBuilder("NativeAppClick")
                .setTitle("多空选股页面")
                .setElementContent(title)
                .track3();
    }

    private void unsubscribeQuotationSocket() {
        if (quoteSocketSubscription != null) {
            quoteSocketSubscription.unsubscribe();
        }
    }

    /**
     * 获取第一个和最后一个可见item的所有数据
     *
     * @param quotationList 列表
     * @param layoutManager 线性布局管理器
     * @return 两个可见item之间所有数据
     */
    private List<Quotation> getVisibleItems(List<Quotation> quotationList, LinearLayoutManager layoutManager) {
        // Both positions are inclusive, so the last is incremented to form the exclusive subList
        // end: first 2 and last 5 on 10 rows gives subList(2, 6). A -1 (no fully visible row)
        // widens to the list start or end, and min caps the end at the list size, so last -1 on 10
        // rows gives an end of 10.
        int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();

        if (firstCompletelyVisibleItemPosition == -1) {
            firstCompletelyVisibleItemPosition = 0;
        }

        if (lastCompletelyVisibleItemPosition == -1) {
            lastCompletelyVisibleItemPosition = quotationList.size();
        } else {
            lastCompletelyVisibleItemPosition++;
        }
        int maxPosition = Math.min(lastCompletelyVisibleItemPosition, quotationList.size());
        return quotationList.subList(firstCompletelyVisibleItemPosition, maxPosition);
    }

    /**
     * Only rewinds the page counter; it neither cancels requests nor clears the rows already
     * shown.
     */
    public void resetPage() {
        pageIndex = 1;
    }

    public boolean isLoading() {
        return isRequesting;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the socket subscription and both request subscriptions so their callbacks stop
        // being delivered to this presenter.
        unsubscribeQuotationSocket();
        cancelSubscription(listSubscription);
        cancelSubscription(filterSubscription);
    }
}
