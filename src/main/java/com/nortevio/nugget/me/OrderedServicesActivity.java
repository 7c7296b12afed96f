/*
 * Fetches the service info once when the screen is created and fills the two text views from its
 * "updatedAt" and "expireAt" entries. The request runs on the io scheduler and its result is
 * delivered on the main thread. The subscription is kept so that onDestroy can cancel a request
 * still in flight, which stops onNext from touching the views of a finished screen.
 */
package com.nortevio.nugget.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.nugget.BaseActivity;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.nugget.R;
import com.nortevio.nugget.support.webview.WebViewIntents;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The user's ordered service: its latest update and its expiry date from the back end's service
 * info; "upgrade" opens the VIP page.
 */
public class OrderedServicesActivity extends BaseActivity {

    TextView lastestUpdate;
    TextView date;
    private Subscription subscription;

    public static Intent newIntent(Context context) {
        return new Intent(context, OrderedServicesActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordered_services);
        ButterKnife.bind(this);
        subscription = ApiClient.getLoginApi().getServiceInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber<Result<HashMap>>() {
                    @Override
                    public void onNext(Result<HashMap> result) {
                        // A failed result, or one without data, leaves the text views as the
                        // layout set them.
                        if (result.isSuccess() && result.data != null) {
                            lastestUpdate.setText(textOf(result.data.get("updatedAt")));
                            date.setText(textOf(result.data.get("expireAt")));
                        }
                    }
                });
    }

    /**
     * Turns a map value into display text: null, or a value whose toString() is empty, becomes
     * "--", and anything else shows as its string, so the number 5 shows as "5".
     */
    private static String textOf(Object value) {
        return value == null || TextUtils.isEmpty(value.toString()) ? "--" : value.toString();
    }

    void upgrad(View v) {
        startActivity(WebViewIntents.vipIntent(this));
    }

    @Override
    protected void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
