/*
 * Opens the hot-stock screen by placing the trading-signal header fragment and the hot-stock pool
 * fragment into their two containers. It does no permission check of its own.
 */
package com.nortevio.nugget.quote.select.hotnugget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nortevio.nugget.BaseActivity;
import com.nortevio.nugget.R;

/**
 * 热股淘金: the trading-signal header (HotTopFragment) over the filtered hot-stock pool
 * (HotNuggetFragment). Callers check the permission before they open it.
 */
public class HotNuggetDetailActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, HotNuggetDetailActivity.class);
    }

    /**
     * Another name for newIntent; both return the same explicit intent.
     */
    public static Intent buildIntent(Context context) {
        return newIntent(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_nugget_detail);
        // Fragments are added only on first creation. After recreation the fragment manager
        // restores them, and adding them again would duplicate them.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.hot_top_container, HotTopFragment.newInstance())
                    .add(R.id.hot_nugget_container, HotNuggetFragment.newInstance())
                    .commit();
        }
    }
}
