package com.nortevio.nugget.util;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.Advertisement;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.NuggetSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Keeps the gold-stock advertisement of the back end's ad slot for GoldStockDialog. It is fetched
 * again at start and whenever the login changes, since the slot answers per user: an ad the user
 * may not see (or no ad) leaves nothing cached.
 */
public class AdvertiseCache {
    private static volatile Advertisement cachedAd;

    private AdvertiseCache() {
    }

    public static void fetchAd() {
        ApiClient.getXltgStockApi().fetchGoldAdSlot()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber<Result<Advertisement>>() {
                    @Override
                    public void onNext(Result<Advertisement> result) {
                        Advertisement ad = result == null ? null : result.data;
                        cachedAd = ad != null && ad.whetherShow ? ad : null;
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        cachedAd = null;
                    }
                });
    }

    public static Advertisement getCachedAd() {
        return cachedAd;
    }
}
