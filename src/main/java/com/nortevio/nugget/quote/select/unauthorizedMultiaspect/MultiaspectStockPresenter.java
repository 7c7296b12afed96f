/*
 * Loads the stock list for this screen, passes it to the view, and keeps a live quote subscription
 * for the stocks shown. onStart calls loadStocks, which shows loading, requests the list on the io
 * scheduler and handles the reply on the main thread. A successful non-empty result is cut to its
 * first three entries, turned into Quotation objects, shown and subscribed. An empty result shows
 * the empty state, and a failed result or API error shows the error state. onDestroy releases the
 * request subscriptions and the quote socket.
 */
package com.nortevio.nugget.quote.select.unauthorizedMultiaspect;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.DkStock;
import com.nortevio.httpprovider.data.SinaResult;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.QuotationParser;
import com.nortevio.ngt.quotation.socket.Subscription;
import com.nortevio.ngt.quotation.socket.SubscriptionFactory;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.BasePresenter;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.nugget.quote.select.multiaspectselect.MultiaspectHotStocksFragment;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class MultiaspectStockPresenter extends BasePresenter<MultiaspectHotStocksFragment, MultiaspectStockView> {
  private Subscription quoteSocket;

  public MultiaspectStockPresenter(MultiaspectStockView view) {
    super(new MultiaspectHotStocksFragment(), view);
  }

  private List<Quotation> toQuotations(List<DkStock> dkStockList) {
    List<Quotation> quotations = new ArrayList<>();

    for (DkStock dkStock : dkStockList) {
      Quotation quotation = new Quotation();
      // The marketCode is split into market and code. Only those and the three fields below are
      // filled; name, price and state stay unset here.
      String[] arr = QuotationParser.splitMarketCode(dkStock.marketCode);
      quotation.market = arr[0];
      quotation.code = arr[1];

      /** 净流入占比 */
      quotation.jzb = dkStock.jzb;
      /** 净流入金额 */
      quotation.je = dkStock.je;
      /** 日期 */
      quotation.date = dkStock.time;
      quotations.add(quotation);
    }
    return quotations;
  }

  private void unsubscribeQuote() {
    if (quoteSocket != null) {
      quoteSocket.unsubscribe();
    }
  }

  public void loadStocks() {
    view.showLoading();
    ApiClient.getTouziApi().getDkStocks(1)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new NuggetSubscriber<SinaResult<List<DkStock>>>() {
          @Override
          public void onNext(SinaResult<List<DkStock>> listSinaResult) {
            if (listSinaResult.isSuccess()) {
              if (listSinaResult.result != null
                  && listSinaResult.result.data != null
                  && !listSinaResult.result.data.isEmpty()) {

                List<DkStock> data = listSinaResult.result.data;
                if (listSinaResult.result.data.size() > 3) {
                  // subList returns a view backed by the response list, not a copy. At most three
                  // stocks are shown and subscribed.
                  data = listSinaResult.result.data.subList(0, 3);
                }

                List<Quotation> quotes = toQuotations(data);
                view.showQuotations(quotes);
                subscribeQuotes(quotes);
              } else {
                view.showEmpty();
              }
            } else {
              view.showError();
            }
          }

          @Override
          public void onApiError(ApiException e) {
            view.showError();
          }
        });
  }

  public void subscribeQuotes(List<Quotation> quotes) {
    String[] marketCodes = new String[quotes.size()];
    for (int i = 0; i < quotes.size(); i++) {
      marketCodes[i] = quotes.get(i).getMarketCode();
    }
    // Closing the previous socket first means each reload replaces the subscription instead of
    // adding a second one.
    unsubscribeQuote();
    quoteSocket = SubscriptionFactory.forStockList(marketCodes);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Each onStart reloads, so returning to the screen fetches the list again and resubscribes.
    loadStocks();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unsubscribeAll();
    unsubscribeQuote();
  }

}
