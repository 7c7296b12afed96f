/*
 * Runs keyword searches against the suggestion repository and reports each outcome to a
 * SearchView. Each search cancels the previous request before starting a new one, so only the
 * newest keyword's response reaches the view. The response body is read fully into memory, decoded
 * as GBK and parsed into quotations. A non-empty list is shown; a null or empty list shows the
 * empty state; read failures and API errors show the error state. onDestroy also calls
 * unsubscribeAll.
 */
package com.nortevio.nugget.quote.search;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.QuotationParser;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.BasePresenter;
import com.nortevio.nugget.NuggetSubscriber;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Subscription;

public class SearchPresenter extends BasePresenter<SearchSuggestRepository, SearchView> {

  private Subscription searchSubscription;

  public SearchPresenter(SearchSuggestRepository model, SearchView view) {
    super(model, view);
  }

  public void search(String keyword) {
    // Cancelling first stops a slower response for an earlier keyword from overwriting the results
    // for the newer one.
    unsubscribeIfActive(searchSubscription);

    // The keyword is lowercased before it is sent, so "AAPL" is queried as "aapl". A null keyword
    // throws NullPointerException here.
    searchSubscription = model.fetchSuggestions(keyword.toLowerCase()).subscribe(new NuggetSubscriber() {
      @Override
      public void onApiError(ApiException apiException) {
        super.onApiError(apiException);
        view.showError();
      }

      public void parseResponse(ResponseBody response) {
        // The stream is copied in 1024-byte chunks until read returns -1. Decoding once at the end
        // keeps a multi-byte GBK character from being split across a chunk boundary.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        InputStream is = response.byteStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
          while ((len = is.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
          }

          // the suggestion service answers in GBK
          List<Quotation> quotations = QuotationParser.parseQuotationList(baos.toString("GBK"));

          if (quotations != null && !quotations.isEmpty()) {
            view.showSearchResults(quotations);
          } else {
            view.showEmpty();
          }
        } catch (IOException e) {
          ThrowableExtension.printStackTrace(e);
          view.showError();
        }
      }

      @Override
      public void onNext(Object o) {
        // NuggetSubscriber hands over a raw Object. It is cast to ResponseBody because
        // fetchSuggestions emits ResponseBody values.
        parseResponse((ResponseBody) o);
      }
    });

    addSubscription(searchSubscription);
  }

  /**
   * Does nothing for a null subscription or for one that has already been unsubscribed.
   */
  public void unsubscribeIfActive(Subscription subscription) {
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unsubscribeAll();
  }
}
