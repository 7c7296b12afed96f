/*
 * Shows QuantificatFragment under the title 量化选股 in the shared fragment-host layout; newIntent
 * builds the intent that starts it.
 */
package com.nortevio.nugget.quote.select.quantificat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.nortevio.nugget.BaseActivity;
import com.nortevio.nugget.R;

/**
 * 量化选股: hosts QuantificatFragment, which checks the permission itself.
 */
public class QuantificatActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, QuantificatActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host_select);
        TextView title = (TextView) findViewById(R.id.tv_title_bar_title);
        // The title is set only when the host layout has a view with this id.
        if (title != null) {
            title.setText("量化选股");
        }
        // Only a fresh start adds the fragment: after recreation the fragment manager restores the
        // earlier one, and adding again would stack a second copy over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.select_fragment_container, new QuantificatFragment())
                    .commit();
        }
    }
}
