/*
 * Base RxJava subscriber for API calls. onError turns any failure into a Result (code 1 by
 * default) taken from an HTTP error body or an app ApiException. It then routes certain result
 * codes to the current activity and finally calls onApiError. Subclasses override onNext and
 * onApiError, not onError.
 */
package com.nortevio.nugget;

import android.text.TextUtils;
import android.util.Log;

import com.nortevio.httpprovider.data.Result;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * 返回处理
 */
public abstract class NuggetSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    /**
     * Final, so every failure goes through this path. Any exception thrown while parsing is
     * printed and leaves the default Result in place.
     */
    @Override
    public final void onError(Throwable e) {
        Result result = new Result();
        result.code = 1;
        try {
            e.printStackTrace();
            String errorStr = null;
            if (e instanceof HttpException || e instanceof com.nortevio.retrofit2.error.ApiException) {
                try {
                    ResponseBody body = null;
                    if (e instanceof HttpException) {
                        body = ((HttpException) e).response().errorBody();
                    } else if (e instanceof com.nortevio.retrofit2.error.ApiException
                            && ((com.nortevio.retrofit2.error.ApiException) e).getResponse() != null) {
                        body = ((com.nortevio.retrofit2.error.ApiException) e).getResponse().errorBody();
                    }

                    // string() reads the whole error body, which can only be read once.
                    errorStr = (body != null) ? body.string() : null;
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } else if (e instanceof ApiException) {
                // The app's own ApiException already carries its Result, which is reused as is.
                result = ((ApiException) e).result;
            }

            if (!TextUtils.isEmpty(errorStr)) {
                // A non-empty body replaces the result completely, including its code. If the JSON
                // is malformed, Gson throws, the outer catch takes over and code stays 1.
                result = new Gson().fromJson(errorStr, Result.class);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            try {
                // Code routing runs before onApiError, so the activity reacts first. Exceptions
                // from either call are printed, not rethrown.
                handleResultCode(result);
                onApiError(new ApiException(e, result));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Four codes each call the hook the branch names; any other code, such as the default 1, calls
     * nothing.
     */
    protected final void handleResultCode(Result apiResult) {
        if (apiResult.code == 34007) {
            onNeedLogin();
        } else if (apiResult.code == 34022) {
            onNeedBind();
        } else if (apiResult.code == 34023) {
            onAccountFrozen();
        } else if (apiResult.code == 34024) {
            onSessionKicked();
        }
    }

    /**
     * The four hooks below do nothing when no current activity is recorded or its reference
     * returns null.
     */
    protected void onNeedLogin() {
        BaseActivity activity = null;
        if (NuggetApplication.getInstance().currentActivity != null) {
            activity = NuggetApplication.getInstance().currentActivity.get();
        }

        if (activity != null) {
            activity.onNeedLogin();
        }
    }

    protected void onNeedBind() {
        BaseActivity activity = null;
        if (NuggetApplication.getInstance().currentActivity != null) {
            activity = NuggetApplication.getInstance().currentActivity.get();
        }

        if (activity != null) {
            activity.onNeedBind();
        }
    }

    protected void onAccountFrozen() {
        BaseActivity activity = null;
        if (NuggetApplication.getInstance().currentActivity != null) {
            activity = NuggetApplication.getInstance().currentActivity.get();
        }

        if (activity != null) {
            activity.onAccountFrozen();
        }
    }

    protected void onSessionKicked() {
        BaseActivity activity = null;
        if (NuggetApplication.getInstance().currentActivity != null) {
            activity = NuggetApplication.getInstance().currentActivity.get();
        }

        if (activity != null) {
            activity.onSessionKicked();
        }
    }

    /**
     * Default handler only logs. Subclasses override it to clear state or show
     * exception.getErrorMessage().
     */
    public void onApiError(ApiException exception) {
        Log.d("NuggetSubscriber", "--onError");
    }
}
