/*
 * Holds one cached value per subclass and chooses between serving it and refetching. load returns
 * the cached value at once when there is one, optionally starting a background refresh, and
 * otherwise returns the fetch itself. fetchAndCache wraps fetchRemote so each emitted value is
 * stored and a failure resets the fetch time that isExpired compares against.
 */
package com.nortevio.nugget.support.cache;

import com.nortevio.logutil.Logger;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.NuggetSubscriber;

import rx.Observable;
import rx.functions.Action1;

public abstract class CacheRepository<T> {
    protected T cachedData;
    protected long lastFetchTime;

    protected abstract Observable<T> fetchRemote();

    /**
     * Package-private, so only repositories in this package can extend it.
     */
    CacheRepository() {
    }

    private Observable<T> fetchAndCache() {
        Observable<T> observable = fetchRemote();
        if (observable != null) {
            // Stamped when the observable is built, not when it completes; the reset to 0 on error
            // makes the next isExpired check true.
            lastFetchTime = System.currentTimeMillis();
            return observable.doOnNext(new Action1<T>() {
                @Override
                public void call(T t) {
                    setCachedData(t);
                }
            }).doOnError(new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    lastFetchTime = 0;
                }
            });
        } else {
            return Observable.empty();
        }
    }

    public final Observable<T> load(boolean force) {
        T cachedData = getCachedData();
        if (cachedData == null) {
            return fetchAndCache();
        } else {
            if (force) {
                refreshInBackground();
            }
            // With force set the caller still gets the old value now, while the refresh updates
            // the cache for the next load.
            return Observable.just(cachedData);
        }
    }

    protected void setCachedData(T cache) {
        this.cachedData = cache;
    }

    protected T getCachedData() {
        return cachedData;
    }

    public final boolean hasCachedData() {
        return cachedData != null;
    }

    public final void refreshInBackground() {
        fetchAndCache().subscribe(new NuggetSubscriber<T>() {

            @Override
            public void onApiError(ApiException error) {
                super.onApiError(error);
                Logger.debug("CacheRepository", CacheRepository.this.getClass().getName() + " init data error");
            }


            @Override
            public void onNext(T t) {
                Logger.debug("CacheRepository", CacheRepository.this.getClass().getName() + " init data success");
            }
        });
    }

    protected boolean isExpired() {
        // Example: a fetch 6 minutes ago gives 360000 ms, above 300000, so it counts as expired.
        return Math.abs(System.currentTimeMillis() - lastFetchTime) > 5 * 60 * 1000;
    }

    public final Observable<T> loadIfExpired() {
        return load(isExpired());
    }
}
