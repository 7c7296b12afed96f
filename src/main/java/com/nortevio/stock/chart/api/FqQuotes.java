/*
 * Wraps finance-service quote requests in RxJava pipelines that unwrap a Result envelope. A
 * successful envelope is emitted as its QuoteData list, and a failed one becomes an onError
 * carrying a bare Exception. On success the quotes' volumes are divided by 100 in place. The
 * pipelines built on the forward, adjusted and monthly endpoints also set each quote's fqType to
 * the HFQ value. For individual stocks, the two forward-adjusted helpers zip the quote request
 * with a flag request and copy each flag's "bs" entry onto the quote at the same index. Several
 * helpers fix the requested length at 250 instead of taking a scale.
 */
package com.nortevio.stock.chart.api;

import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.QuotationType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.Result;
import com.nortevio.stock.chart.util.QuoteFormatter;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Func1;
import rx.functions.Func2;

public class FqQuotes {

  /**
   * Passes the caller's scale straight through as the request's second argument, since the service
   * takes (queryType, scale, symbol), the reverse of this method's order. On success each volume
   * is divided by 100, so 12345 becomes 123.45, and the same list object is emitted.
   */
  public static Observable<List<QuoteData>> fetchQuotes(final String inputSymbol, final int inputScale, final String inputQueryType){
    return ApiManager.getFinanceService()
        .fetchQuotes(inputQueryType, inputScale, inputSymbol)
        .flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
      @Override
      public Observable<List<QuoteData>> call(Result<List<QuoteData>> listResult) {
          // Returning an error Observable from flatMap, rather than throwing, turns a failed
          // envelope into onError for subscribers. Errors raised by the request observable itself
          // pass through flatMap unchanged.
          if (listResult.isSuccess()){
            normalizeVolumes(listResult.data);
            return Observable.just(listResult.data);
          }else {
            return errorObservable();
          }
      }
    });
  }

  /**
   * Same pipeline as fetchQuotes with the count fixed at 250, so fetchDailyQuotes(s, t) behaves
   * like fetchQuotes(s, 250, t).
   */
  public static Observable<List<QuoteData>> fetchDailyQuotes(final String inputSymbol, final String inputQueryType){
    return ApiManager.getFinanceService()
                     .fetchQuotes(inputQueryType, 250, inputSymbol)
                     .flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
                       @Override
                       public Observable<List<QuoteData>> call(Result<List<QuoteData>> listResult) {
                         if (listResult.isSuccess()){
                           normalizeVolumes(listResult.data);
                           return Observable.just(listResult.data);
                         }else {
                           return errorObservable();
                         }
                       }
                     });
  }


  /**
   * Same unwrap-and-normalize pipeline as fetchQuotes, but against fetchRawQuotes; the argument
   * order here is (symbol, queryType, scale).
   */
  public static Observable<List<QuoteData>> fetchQuotesByScale(String symbol, String queryType, int scale){
    return ApiManager.getFinanceService()
            .fetchRawQuotes(queryType, scale, symbol)
            .flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
              @Override
              public Observable<List<QuoteData>> call(Result<List<QuoteData>> listResult) {
                if (listResult.isSuccess()){
                  normalizeVolumes(listResult.data);
                  return Observable.just(listResult.data);
                }else {
                  return errorObservable();
                }
              }
            });
  }

  /**
   * Declared with the raw Observable type so one helper can stand in for any element type inside
   * the flatMap lambdas. The Exception has no message, so subscribers learn only that the envelope
   * reported failure.
   */
  private static Observable errorObservable() {
    return Observable.error(new Exception());
  }

  /**
   * The symbol's quotation type picks the branch: individual stocks get the extra flag request,
   * and every other type takes a single forward-quote request. Both branches, when their lists are
   * present, stamp fqType with the HFQ value and divide volumes by 100.
   */
  public static Observable<List<QuoteData>> fetchForwardAdjustedQuotes(final String symbol, final int scale, final String queryType) {
    if(QuoteFormatter.quotationTypeOf(symbol) == QuotationType.INDIVIDUAL) {     // 个股
      // zip subscribes to both requests and calls the combiner only once each has emitted, pairing
      // their first results. An error from either request ends the zipped stream with that error.
      return Observable.zip(
          ApiManager.getFinanceService().fetchForwardQuotes(queryType, scale, symbol),
          ApiManager.getFinanceService().fetchBsFlags(queryType, scale, symbol),
          new Func2<Result<List<QuoteData>>, Result<List<HashMap<String, String>>>, List<QuoteData>>() {
            @Override
            public List<QuoteData> call(Result<List<QuoteData>> quoteResult, Result<List<HashMap<String, String>>> bsResult) {
              // Both envelopes must succeed. Exceptions.propagate wraps the checked Exception in a
              // RuntimeException so it can leave call(), and zip delivers it as onError.
              if (quoteResult.isSuccess() && bsResult.isSuccess()) {
                // If either list is null, the quotes are returned untouched: no flags, no fqType
                // and no volume division.
                if (quoteResult.data != null && bsResult.data != null) {
                  for (int i = 0; i < quoteResult.data.size(); i++) {
                    // Flags are matched to quotes purely by position. With 250 quotes and 248
                    // flags, the quotes at indices 248 and 249 keep whatever bs they already had.
                    // A flag map with no "bs" key sets bs to null.
                    if (i < bsResult.data.size()) {
                      quoteResult.data.get(i).bs = bsResult.data.get(i).get("bs");
                    }
                    quoteResult.data.get(i).fqType = FQType.HFQ.getValue();
                    normalizeVolume(quoteResult.data.get(i));
                  }
                }
                return quoteResult.data;
              } else {
                throw Exceptions.propagate(new Exception());
              }
            }
          });
    } else {
      // Non-individual symbols have no flag request, so only volume and fqType are adjusted.
      return ApiManager.getFinanceService().fetchForwardQuotes(queryType, scale, symbol)
                       .flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
                         @Override
                         public Observable<List<QuoteData>> call(Result<List<QuoteData>> quoteResult) {
                           if (quoteResult.isSuccess()) {
                             if (quoteResult.data != null) {
                               for (QuoteData item : quoteResult.data) {
                                 normalizeVolume(item);
                                 item.fqType = FQType.HFQ.getValue();
                               }
                             }
                             return Observable.just(quoteResult.data);
                           } else {
                             return errorObservable();
                           }
                         }
                       });
    }
  }

  /**
   * Same two-branch logic as fetchForwardAdjustedQuotes, with the count fixed at 250 rather than
   * taken from the caller.
   */
  public static Observable<List<QuoteData>> fetchForwardAdjustedDaily(String symbol, String queryType) {
    final int DAILY_LEN = 250;
    if(QuoteFormatter.quotationTypeOf(symbol) == QuotationType.INDIVIDUAL) {     // 个股
      return Observable.zip(
          ApiManager.getFinanceService().fetchForwardQuotes(queryType, DAILY_LEN, symbol),
          ApiManager.getFinanceService().fetchBsFlags(queryType, DAILY_LEN, symbol),
          new Func2<Result<List<QuoteData>>, Result<List<HashMap<String, String>>>, List<QuoteData>>() {
            @Override
            public List<QuoteData> call(Result<List<QuoteData>> quoteResult, Result<List<HashMap<String, String>>> bsResult) {
              if (quoteResult.isSuccess() && bsResult.isSuccess()) {
                List<QuoteData> quoteDatas = quoteResult.data;
                List<HashMap<String, String>> bsFlags = bsResult.data;
                if (quoteDatas != null && bsFlags != null) {
                  if (quoteDatas != null && bsFlags != null) {
                    for (int i = 0; i < quoteDatas.size(); i++) {
                      if (i < bsFlags.size()) {
                        quoteDatas.get(i).bs = bsFlags.get(i).get("bs");
                      }
                      quoteDatas.get(i).fqType = FQType.HFQ.getValue();
                      normalizeVolume(quoteDatas.get(i));
                    }
                  }
                }
                return quoteDatas;
              } else {
                throw Exceptions.propagate(new Exception());
              }
            }
          });
    } else {
      return ApiManager.getFinanceService().fetchForwardQuotes(queryType, DAILY_LEN, symbol)
                       .flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
                         @Override
                         public Observable<List<QuoteData>> call(Result<List<QuoteData>> quoteResult) {
                           if (quoteResult.isSuccess()) {
                             if (quoteResult.data != null) {
                               for (QuoteData item : quoteResult.data) {
                                 item.fqType = FQType.HFQ.getValue();
                                 normalizeVolume(item);
                               }
                             }
                             return Observable.just(quoteResult.data);
                           } else {
                             return errorObservable();
                           }
                         }
                       });
    }
  }

  /**
   * Single-request variant against fetchAdjustedQuotes with the caller's scale; no flags are
   * fetched, whatever the symbol's quotation type.
   */
  public static Observable<List<QuoteData>> fetchForwardAdjustedByScale(String symbol, String queryType, int scale) {
      return ApiManager.getFinanceService().fetchAdjustedQuotes(queryType, scale, symbol)
        .flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
          @Override
          public Observable<List<QuoteData>> call(Result<List<QuoteData>> quoteResult) {
            if (quoteResult.isSuccess()) {
              if (quoteResult.data != null) {
                for (QuoteData item : quoteResult.data) {
                  item.fqType = FQType.HFQ.getValue();
                  normalizeVolume(item);
                }
              }
              return Observable.just(quoteResult.data);
            } else {
              return errorObservable();
            }
          }
        });
  }

  /**
   * Divides one quote's volume by 100.0 and skips a null quote. The division is not idempotent, so
   * each pipeline calls it once per quote; running a list through twice would shrink 12345 to
   * 1.2345.
   */
  private static void normalizeVolume(QuoteData quoteData) {
    if (quoteData != null) {
      quoteData.volume = quoteData.volume / 100.0;
    }
  }

  /**
   * List form of normalizeVolume: a null list is a no-op, but a null element would throw
   * NullPointerException.
   */
  private static void normalizeVolumes(List<QuoteData> quoteDatas) {
    if (quoteDatas != null) {
      for (QuoteData item : quoteDatas) {
        item.volume = item.volume / 100.0;
      }
    }
  }

  /**
   * Daily-length raw series: fetchRawQuotes with the count fixed at 250, matching
   * fetchQuotesByScale(symbol, queryType, 250).
   */
  public static Observable<List<QuoteData>> fetchRawDaily(String symbol, String queryType) {
    final int DAILY_LEN = 250;
    return ApiManager.getFinanceService()
      .fetchRawQuotes(queryType, DAILY_LEN, symbol)
      .flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
        @Override
        public Observable<List<QuoteData>> call(Result<List<QuoteData>> quoteResult) {
          if (quoteResult.isSuccess()) {
            normalizeVolumes(quoteResult.data);
            return Observable.just(quoteResult.data);
          } else {
            return errorObservable();
          }
        }
      });
  }

  /**
   * Same pipeline against fetchRawScaledQuotes with the caller's scale.
   */
  public static Observable<List<QuoteData>> fetchRawQuotes(String symbol, String queryType, int scale) {
    return ApiManager.getFinanceService()
            .fetchRawScaledQuotes(queryType, scale, symbol)
            .flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
              @Override
              public Observable<List<QuoteData>> call(Result<List<QuoteData>> listResult) {
                if (listResult.isSuccess()){
                  normalizeVolumes(listResult.data);
                  return Observable.just(listResult.data);
                }else {
                  return errorObservable();
                }
              }
            });
  }

  /**
   * Equivalent to fetchForwardAdjustedByScale(symbol, queryType, 250): same endpoint, same
   * stamping and division.
   */
  public static Observable<List<QuoteData>> fetchAdjustedDaily(String symbol, String queryType) {
    final int DAILY_LEN = 250;
      return ApiManager.getFinanceService().fetchAdjustedQuotes(queryType, DAILY_LEN, symbol)
        .flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
          @Override
          public Observable<List<QuoteData>> call(Result<List<QuoteData>> quoteResult) {
            if (quoteResult.isSuccess()) {
              if (quoteResult.data != null) {
                for (QuoteData item : quoteResult.data) {
                  item.fqType = FQType.HFQ.getValue();
                  normalizeVolume(item);
                }
              }
              return Observable.just(quoteResult.data);
            } else {
              return errorObservable();
            }
          }
        });
  }

  /**
   * Goes to the fetchMonthlyQuotes endpoint with the caller's scale; fetchMonthlyAdjusted is this
   * method with the scale fixed at 250.
   */
  public static Observable<List<QuoteData>> fetchAdjustedQuotes(String symbol, String queryType, int scale) {
      return ApiManager.getFinanceService().fetchMonthlyQuotes(queryType, scale, symbol)
        .flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
          @Override
          public Observable<List<QuoteData>> call(Result<List<QuoteData>> quoteResult) {
            if (quoteResult.isSuccess()) {
              if (quoteResult.data != null) {
                for (QuoteData item : quoteResult.data) {
                  normalizeVolume(item);
                  item.fqType = FQType.HFQ.getValue();
                }
              }
              return Observable.just(quoteResult.data);
            } else {
              return errorObservable();
            }
          }
        });
  }

  /**
   * Same as fetchRawQuotes(symbol, queryType, 250): fetchRawScaledQuotes with the count fixed at
   * 250.
   */
  public static Observable<List<QuoteData>> fetchWeeklyRaw(String symbol, String queryType) {
    final int DAILY_LEN = 250;
    return ApiManager.getFinanceService()
      .fetchRawScaledQuotes(queryType, DAILY_LEN, symbol)
      .flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
        @Override
        public Observable<List<QuoteData>> call(Result<List<QuoteData>> quoteResult) {
          if (quoteResult.isSuccess()) {
            normalizeVolumes(quoteResult.data);
            return Observable.just(quoteResult.data);
          } else {
            return errorObservable();
          }
        }
      });
  }

  /**
   * Fixed-length counterpart of fetchAdjustedQuotes: fetchMonthlyQuotes with 250, with volumes
   * divided before fqType is set, an order that has no effect on the result.
   */
  public static Observable<List<QuoteData>> fetchMonthlyAdjusted(String symbol, String queryType) {
    final int DAILY_LEN = 250;
      return ApiManager.getFinanceService().fetchMonthlyQuotes(queryType, DAILY_LEN, symbol)
        .flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
          @Override
          public Observable<List<QuoteData>> call(Result<List<QuoteData>> quoteResult) {
            if (quoteResult.isSuccess()) {
              if (quoteResult.data != null) {
                for (QuoteData item : quoteResult.data) {
                  normalizeVolume(item);
                  item.fqType = FQType.HFQ.getValue();
                }
              }
              return Observable.just(quoteResult.data);
            } else {
              return errorObservable();
            }
          }
        });
  }
}
