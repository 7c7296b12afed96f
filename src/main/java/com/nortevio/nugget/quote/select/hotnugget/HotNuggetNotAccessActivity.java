/*
 * Shows the hot-stock teaser fragment to users without the permission, using the shared
 * fragment-host layout and setting the title text itself.
 */
package com.nortevio.nugget.quote.select.hotnugget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.nortevio.nugget.BaseActivity;
import com.nortevio.nugget.R;

/**
 * 热股淘金 for a user without the permission: the teaser (HotNotAccessibleFragment).
 */
public class HotNuggetNotAccessActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, HotNuggetNotAccessActivity.class);
    }

    public static Intent buildIntent(Context context) {
        return newIntent(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host_select);
        TextView title = (TextView) findViewById(R.id.tv_title_bar_title);
        // The title view is looked up in the shared host layout, and the text is set only when
        // that view is found.
        if (title != null) {
            title.setText("热股淘金");
        }
        // The teaser is added only on first creation, because after recreation the fragment
        // manager already holds the restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.select_fragment_container, HotNotAccessibleFragment.newInstance())
                    .commit();
        }
    }
}
