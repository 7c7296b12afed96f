/*
 * Fetches the adviser's WeChat id from the stock API and shows it in an info dialog on the given
 * activity. openWechat takes the shared repository, shows a waiting dialog only when nothing is
 * cached yet, then subscribes to fetchRemote on the io scheduler with results delivered on the
 * main thread. Success hides the waiting dialog and opens the info dialog; an API error hides it
 * and toasts the server message or a generic error.
 */
package com.nortevio.nugget.support.cache;

import android.text.TextUtils;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.AdviserWechat;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.BaseActivity;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.nugget.R;
import com.nortevio.nugget.util.ToastUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AdviserWechatRepository extends CacheRepository<AdviserWechat> {

    public static void openWechat(final BaseActivity activity, String title) {
        openWechat(activity, title, "");
    }

    /**
     * 请求顾问微信号并在弹窗中显示
     * 没有缓存数据时先显示等待弹窗
     */
    public static void openWechat(final BaseActivity activity, final String title, final String errorTopMsg) {
        AdviserWechatRepository repository = RepositoryManager.getInstance().getAdviserWechatRepository();
        if (!repository.hasCachedData()) {
            activity.showMessageDialog();
        }

        // Calls fetchRemote directly rather than load, so each call goes to the network and the
        // reply is not written to the cache.
        repository.fetchRemote()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber<AdviserWechat>() {
                    @Override
                    public void onNext(AdviserWechat wechat) {
                        // The reply can arrive after the activity is gone; its dialogs are left
                        // alone then.
                        if (activity.isActivityDestroyed()) return;
                        activity.hideMessageDialog();
                        activity.showInfoDialog(wechat.wechat, title, errorTopMsg);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        if (activity.isActivityDestroyed()) return;
                        activity.hideMessageDialog();
                        // Falls back to the request_error string when the failure carries no
                        // result or an empty message.
                        if (e.result == null || TextUtils.isEmpty(e.result.message)) {
                            ToastUtil.showToast(activity.getString(R.string.request_error));
                        } else {
                            ToastUtil.showToast(e.result.message);
                        }
                    }
                });
    }

    @Override
    protected Observable<AdviserWechat> fetchRemote() {
        return ApiClient.getXltgStockApi().getAdviserWechat()
                .flatMap(new Func1<Result<AdviserWechat>, Observable<AdviserWechat>>() {
                    @Override
                    public Observable<AdviserWechat> call(Result<AdviserWechat> result) {
                        Observable<AdviserWechat> ret;
                        if (result.isSuccess()) {
                            ret = Observable.just(result.data);
                        } else {
                            // The failed Result rides inside the ApiException so onApiError can
                            // show its message.
                            ret = Observable.error(new ApiException(new Throwable(), result));
                        }
                        return ret;
                    }
                });
    }
}
