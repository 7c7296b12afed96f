/*
 * Opens the detail screen of a stock. onCreate reads the quotation extra, sets up the title bar
 * with it and adds an IndividualFragment for it. When the activity is reused, onNewIntent swaps
 * both to another stock. The title bar reports search and back clicks through the listener methods
 * at the end.
 */
package com.nortevio.nugget.quote.detail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.BaseActivity;
import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.detail.individual.IndividualFragment;
import com.nortevio.nugget.quote.search.SearchActivity;
import com.nortevio.nugget.quote.view.QuoteTitleBar;

/**
 * The detail screen of one stock or index: the QuoteTitleBar (portrait or landscape layout) over
 * the stock's page. The stock comes in the "quotation_key" extra.
 */
public class QotationDetailActivity extends BaseActivity implements QuoteTitleBar.QuoteTitleBarListener {
    /**
     * Extra name read by onCreate and onNewIntent; it differs from
     * BaseQuotationFragment.KEY_QUOTATION.
     */
    public static final String KEY_QUOTATION = "quotation_key";

    private Quotation quotation;

    public static Intent buildIntent(Context context, Quotation quotation) {
        Intent intent = new Intent(context, QotationDetailActivity.class);
        intent.putExtra(KEY_QUOTATION, quotation);
        return intent;
    }

    /**
     * Same as buildIntent.
     */
    public static Intent newIntent(Context context, Quotation quotation) {
        return buildIntent(context, quotation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        quotation = getIntent().getParcelableExtra(KEY_QUOTATION);
        // Without a stock there is nothing to show, so the screen closes before any layout is set.
        if (quotation == null) {
            finish();
            return;
        }
        // Keeps a landscape request in place and pins every other orientation to portrait.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_quotation_detail);
        QuoteTitleBar titleBar = (QuoteTitleBar) findViewById(R.id.title_bar);
        titleBar.setQuoteTitleBarListener(this);
        // No QuotationInfo is passed yet; the page fills it in once the feed delivers one.
        titleBar.setQuotation(quotation, null);
        // After recreation the fragment manager restores the page, so a new one is added only on
        // the first create.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_quotation_container, IndividualFragment.newInstance(quotation))
                    .commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Quotation other = intent.getParcelableExtra(KEY_QUOTATION);
        // A new intent for the same market code is ignored, so the current page and its state
        // stay; a different stock replaces the page.
        if (other != null && !other.getMarketCode().equals(quotation.getMarketCode())) {
            // setIntent makes later getIntent calls return the new stock.
            setIntent(intent);
            quotation = other;
            ((QuoteTitleBar) findViewById(R.id.title_bar)).setQuotation(quotation, null);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_quotation_container, IndividualFragment.newInstance(quotation))
                    .commit();
        }
    }

    @Override
    public void onSearchClick() {
        startActivity(SearchActivity.createIntent(this));
    }

    @Override
    public void onLeftIconClick() {
        handleBack();
    }
}
