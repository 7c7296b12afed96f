/*
 * Fetches two kinds of trade data and reshapes them for the chart. fetchDkfzList asks the proxy
 * service for a decoded quote list, but only for individual stocks, and turns errors into a null
 * item. fetchBills requests large trades above a volume floor derived from the close price. It
 * keeps only those whose turnover exceeds the threshold, totals their volume by direction and
 * sorts them newest first.
 */
package com.nortevio.stock.chart.api;

import com.nortevio.retrofit2.error.ApiException;
import com.nortevio.stock.chart.model.Bill;
import com.nortevio.stock.chart.model.BillResult;
import com.nortevio.stock.chart.model.QuotationType;
import com.nortevio.stock.chart.model.SinaResult;
import com.nortevio.stock.chart.util.QuoteFormatter;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Ordering;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.functions.Func1;

public class BillFetcher {

  /**
   * Turnover limit, volume times price; it is used both to derive the request's volume floor and
   * to filter the returned bills.
   */
  private static final long BILL_PRICE_THRESHOLD = 1000000;

  public static Observable<List<HashMap>> fetchDkfzList(String code) {
    QuotationType type = QuoteFormatter.quotationTypeOf(code);
    // Other quotation types skip the request and emit a single null, so subscribers must handle a
    // null list.
    if (type == QuotationType.INDIVIDUAL) {
      return ignoreNotFound(ApiManager.getSinaProxyService().getDecodedQuote("list=dkfz_" + code));
    }
    return Observable.just((List<HashMap>) null);
  }

  public static Observable<SinaResult<BillResult>> fetchBills(String symbol, double closePrice) {
    // smallest volume whose turnover at this price exceeds the threshold
    long volume = closePrice <= 0L ? 0 : (long) (BillFetcher.BILL_PRICE_THRESHOLD / closePrice);
    return ApiManager.getBillService().getBillList(symbol, volume)
        .map(new Func1<SinaResult<List<Bill>>, SinaResult<BillResult>>() {
              @Override
              public SinaResult<BillResult> call(SinaResult<List<Bill>> listSinaResultResult) {
                // A fresh result with a non-null BillResult is always returned. When the call
                // failed or returned no bills, the totals stay 0 and list is never assigned,
                // though status is still copied when present.
                SinaResult<BillResult> result = new SinaResult<BillResult>();
                SinaResult.Result<BillResult> billResultResult = new SinaResult.Result<>();
                BillResult billResult = new BillResult();
                if (listSinaResultResult.result != null) {
                  billResultResult.status = listSinaResultResult.result.status;
                }
                billResultResult.data = billResult;
                if (listSinaResultResult.isSuccess() && listSinaResultResult.result != null
                    && listSinaResultResult.result.data != null
                    && !listSinaResultResult.result.data.isEmpty()) {
                  Collection<Bill> filterList = Collections2.filter(listSinaResultResult.result.data, new Predicate<Bill>() {
                    @Override
                    public boolean apply(Bill input) {
                      // The comparison is strict: 80000 shares at 12.5 equal the threshold exactly
                      // and are dropped, so meeting the request floor alone does not keep a bill.
                      return input.volume * input.price > BILL_PRICE_THRESHOLD;
                    }
                  });
                  long buyVolume = 0L;
                  long sellVolume = 0L;
                  long neutralVolume = 0L;
                  Iterator<Bill> iterator = filterList.iterator();
                  while (iterator.hasNext()) {
                    Bill bill = iterator.next();
                    if (bill.type == Bill.Type.BUY) {
                      buyVolume += bill.volume;
                    } else if (bill.type == Bill.Type.SELL) {
                      sellVolume += bill.volume;
                    } else {
                      neutralVolume += bill.volume;
                    }
                  }
                  billResult.buyVolume = buyVolume;
                  billResult.sellVolume = sellVolume;
                  billResult.neutralVolume = neutralVolume;
                  // Sorts by time, latest first: a later bill compares as -1 and equal times
                  // compare as 0. sortedCopy returns a new list and leaves the filtered view
                  // unchanged.
                  billResult.list = Ordering.from(new Comparator<Bill>() {
                    @Override
                    public int compare(Bill arg0, Bill arg1) {
                      if (arg0.getDateTime().isAfter(arg1.getDateTime())) {
                        return -1;
                      }
                      return arg0.getDateTime().isBefore(arg1.getDateTime()) ? 1 : 0;
                    }
                  }).sortedCopy(filterList);
                }
                result.result = billResultResult;
                return result;
              }
            }
        );

  }

  /**
   * Prints the stack trace of any error and replaces the error with a single null item, after
   * which the stream completes.
   */
  private static <T> Observable<T> ignoreNotFound(Observable<T> source) {
    return source.onErrorReturn(new Func1<Throwable, T>() {
      @Override
      public T call(Throwable throwable) {
        throwable.printStackTrace();
        boolean notFound = false;
        if (throwable instanceof ApiException) {
          ApiException apiException = (ApiException) throwable;
          if (apiException.getResponse().code() == 404) {
            notFound = true;
          }
        } else if (throwable instanceof HttpException) {
          HttpException httpException = (HttpException) throwable;
          if (httpException.code() == 404) {
            notFound = true;
          }
        }
        if (!notFound) {
          Observable.error(throwable);
        }
        return null;
      }
    });
  }
}
