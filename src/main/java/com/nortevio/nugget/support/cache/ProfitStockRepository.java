/*
 * Caches the profit-stock data from the touzi API, unwrapping result.result.data from the
 * SinaResult reply on success and turning any other reply into an ApiException. An entry stays
 * fresh for 30 minutes instead of the base five.
 */
package com.nortevio.nugget.support.cache;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.ProfitStock;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.httpprovider.data.SinaResult;
import com.nortevio.nugget.ApiException;

import rx.Observable;
import rx.functions.Func1;

public class ProfitStockRepository extends CacheRepository<ProfitStock> {
    @Override
    protected Observable<ProfitStock> fetchRemote() {
        return ApiClient.getTouziApi().getProfitStock()
                .flatMap(new Func1<SinaResult<ProfitStock>, Observable<ProfitStock>>() {
                    @Override
                    public Observable<ProfitStock> call(SinaResult<ProfitStock> result) {
                        // The error carries a new empty Result, not the server reply.
                        return result.isSuccess() ?
                                Observable.just(result.result.data) :
                                Observable.error(new ApiException(new Throwable(), new Result<>()));
                    }
                });
    }



    @Override
    protected boolean isExpired() {
        return Math.abs(System.currentTimeMillis() - lastFetchTime) > 30 * 60 * 1000;
    }
}
