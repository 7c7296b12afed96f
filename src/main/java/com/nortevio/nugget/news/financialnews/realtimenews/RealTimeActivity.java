/*
 * Hosts a RealTimeFragment for the category id passed through newIntent.
 */
package com.nortevio.nugget.news.financialnews.realtimenews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nortevio.nugget.BaseActivity;
import com.nortevio.nugget.R;

/**
 * The 7x24 feed of one category on its own screen (navigation /7x24_news?categoryId=).
 */
public class RealTimeActivity extends BaseActivity {

    private static final String KEY_CATEGORY_ID = "key_category_id";

    public static Intent newIntent(Context context, int categoryId) {
        Intent intent = new Intent(context, RealTimeActivity.class);
        intent.putExtra(KEY_CATEGORY_ID, categoryId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time);
        // Only on a first create: after recreation the fragment manager restores the fragment
        // already added, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            // A missing extra gives category 0.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_real_time_container, RealTimeFragment.newInstance(getIntent().getIntExtra(KEY_CATEGORY_ID, 0)))
                    .commit();
        }
    }
}
