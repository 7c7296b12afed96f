/*
 * Drives the "me" screen by requesting data through MeDataService, checking each Result wrapper
 * and passing plain values to MeView. Banners, sign-in, score and cache clearing each keep their
 * Subscription in a field and cancel the previous one before starting again, so a repeated call
 * leaves only one request of that kind updating the view. Banners reload whenever onShow runs,
 * while the other loads run on request. Sign-in and score read the uid from the UserManager
 * singleton when the request starts.
 */
package com.nortevio.nugget.me;

import android.content.Context;

import cn.sharesdk.framework.Platform;

import com.nortevio.httpprovider.data.Advertisement;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.httpprovider.data.Score;
import com.nortevio.httpprovider.data.Sign;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.nugget.ResumablePresenter;
import com.nortevio.nugget.support.sharesdk.ShareInfo;
import com.nortevio.nugget.support.sharesdk.ShareManager;
import com.nortevio.stock.chart.loader.CategoryChartLoader;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MePresenter extends ResumablePresenter<MeDataService, MeView> {

    private rx.Subscription advertisementSubscription;
    private rx.Subscription signSubscription;
    private rx.Subscription clearCacheSubscription;
    private rx.Subscription scoreSubscription;

    private ShareManager shareManager;


    public MePresenter(MeDataService dataService, MeView view) {
        super(dataService, view);
    }

    /**
     * Null-safe cancel: a field that was never assigned, or a request that has already ended, is
     * skipped.
     */
    private void unsubscribe(rx.Subscription subscription) {
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void loadAdvertisements() {
        unsubscribe(advertisementSubscription);
        advertisementSubscription = this.model.getAdvertisements()
                .subscribe(new NuggetSubscriber<Result<List<Advertisement>>>() {

                    @Override
                    public void onNext(Result<List<Advertisement>> result) {
                        // A failed call, or a success without data, leaves the banners already on
                        // screen untouched.
                        if (result.isSuccess() && result.data != null) {
                            view.showAdvertisements(result.data);
                        }
                    }
                });
    }

    private void loadScore(){
        unsubscribe(scoreSubscription);
        scoreSubscription = this.model.getScore(UserManager.getInstance().getUid())
                .subscribe(new NuggetSubscriber<Result<Score>>() {
                    @Override
                    public void onNext(Result<Score> result) {
                        if(result.isSuccess() && result.data != null){
                            // showScoreRefreshed follows showScore only on this path, not when
                            // signIn shows the score itself.
                            view.showScore(result.data.score);
                            view.showScoreRefreshed();
                        }
                    }
                });
    }

    /**
     * Stores the ShareManager singleton for the given context and installs a listener whose three
     * callbacks have empty bodies, so share info, auth errors and cancellations change nothing on
     * this screen.
     */
    public void initShareSdk(Context context) {
        shareManager = ShareManager.getInstance(context);
        shareManager.setShareListener(new ShareManager.ShareListener() {

            @Override
            public void onShareInfoReceived(ShareInfo shareInfo) {

            }

            @Override
            public void onAuthError(String error) {

            }

            @Override
            public void onPlatformAuthCancel(Platform platform) {

            }
        });
    }

    /**
     * 积分系统
     */
    public void signIn(final boolean fromSignIn){
        // fromSignIn selects one of two modes. When it is true, a signed result calls
        // isEffectivelyVisible and shows its score, any other success falls back to loadScore, and
        // a failure does nothing. When it is false, a signed result shows its score and every
        // other outcome, including an API error, calls unregisterFromParent. Example: with
        // data.hasSign false, fromSignIn false leads to unregisterFromParent, while fromSignIn
        // true leads to loadScore.
        unsubscribe(signSubscription);
        signSubscription = this.model.signIn(UserManager.getInstance().getUid())
                .subscribe(new NuggetSubscriber<Result<Sign>>(){
                    @Override
                    public void onNext(Result<Sign> result) {
                        if(fromSignIn) {
                            if(result.isSuccess()){
                                if (result.data != null && result.data.hasSign) {
                                    view.isEffectivelyVisible();
                                    view.showScore(result.data.score);
                                }else{
                                    loadScore();
                                }
                            }
                        }else{
                            if(result.isSuccess()){
                                if(result.data != null && result.data.hasSign){
                                    view.showScore(result.data.score);
                                }else{
                                    view.unregisterFromParent();
                                }
                            }else{
                               //请求失败
                                view.unregisterFromParent();
                            }
                        }

                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        // When fromSignIn is true, an API error gets only the base handling from
                        // NuggetSubscriber and the view is not changed.
                        if(!fromSignIn){
                            view.unregisterFromParent();
                        }
                    }
                });
    }

    @Override
    public void onShow() {
        super.onShow();
        loadAdvertisements();
    }

    public void clearChartCache() {
        unsubscribe(clearCacheSubscription);
        // CategoryChartLoader.clearCaches is synchronous, so it is wrapped in an Observable to run
        // on the io scheduler. Success emits a single true and then completes, and any Throwable
        // goes to onError.
        clearCacheSubscription = Observable.create((Observable.OnSubscribe<Object>) subscriber -> {
            try {
                CategoryChartLoader.clearCaches();
                subscriber.onNext(true);
                subscriber.onCompleted();
            } catch (Throwable e) {
                subscriber.onError(e);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber() {
                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        view.showCacheError();
                    }

                    @Override
                    public void onNext(Object result) {
                        // The cast holds because the source emits only true.
                        view.showCacheCleared((Boolean) result);
                    }
                });
    }

    /**
     * Success and API error both end in showServiceInfo, and the Result content is never read.
     */
    public void loadServiceInfo() {
        this.model.getServiceInfo()
                .subscribe(new NuggetSubscriber<Result<HashMap>>() {
                    @Override
                    public void onNext(Result<HashMap> stringStringHashMapResult) {
                        view.showServiceInfo();
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        view.showServiceInfo();
                    }
                });
    }

}
