/*
 * Wraps the four remote calls behind the "me" screen (banners, sign-in, service info and score) as
 * RxJava Observables built from ApiClient. Every method subscribes on the io scheduler and
 * observes on the Android main thread, so MePresenter's subscribers can update views without
 * switching threads. Nothing is stored here; each call returns a new Observable that the caller
 * subscribes to and later unsubscribes from.
 */
package com.nortevio.nugget.me;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.Advertisement;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.httpprovider.data.Score;
import com.nortevio.httpprovider.data.Sign;
import com.nortevio.mvp.framework.model.BaseModel;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MeDataService extends BaseModel {

    public Observable<Result<List<Advertisement>>> getAdvertisements() {
        return ApiClient.getXltgStockApi().fetchUserBanners()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The uid is whatever the caller passes; MePresenter supplies UserManager.getUid(), which is
     * an empty string when nobody is logged in.
     */
    public Observable<Result<Sign>> signIn(String uid){
        return ApiClient.getUserApi().signIn(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Result<HashMap>> getServiceInfo() {
        return ApiClient.getLoginApi().getServiceInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Result<Score>> getScore(String uid) {
        return ApiClient.getUserApi().getScore(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
