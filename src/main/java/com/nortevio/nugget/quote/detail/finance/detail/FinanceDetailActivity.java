/*
 * Opens one financial statement page for a stock. newIntent packs the quotation and a page index
 * into the intent. On a first start, onCreate picks the matching detail fragment and shows it.
 */
package com.nortevio.nugget.quote.detail.finance.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.BaseActivity;
import com.nortevio.nugget.BaseFragment;
import com.nortevio.nugget.quote.detail.finance.detail.cash.CashFlowDetailFragment;
import com.nortevio.nugget.quote.detail.finance.detail.debt.DebtDetailFragment;
import com.nortevio.nugget.quote.detail.finance.detail.profit.ProfitDetailFragment;

/**
 * The statements of one stock: index 0 the income statement, 1 the balance sheet, 2 the cash flow
 * statement; each page has its own title bar with the compare toggle and period tabs.
 */
public class FinanceDetailActivity extends BaseActivity {
    private static final String KEY_QUOTATION = "key_quotation";
    private static final String KEY_INDEX = "key_index";

    public static Intent newIntent(Context context, Quotation quotation, int index) {
        Intent intent = new Intent(context, FinanceDetailActivity.class);
        intent.putExtra(KEY_QUOTATION, quotation);
        intent.putExtra(KEY_INDEX, index);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the framework restores the fragment added earlier, so building another one
        // here is skipped.
        if (savedInstanceState != null) {
            return;
        }
        Quotation quotation = getIntent().getParcelableExtra(KEY_QUOTATION);
        BaseFragment fragment;
        // A missing index reads as 0, the income statement, and 1 is the balance sheet. Any other
        // value, such as 2 or 5, gives the cash flow page.
        switch (getIntent().getIntExtra(KEY_INDEX, 0)) {
            case 0:
                fragment = ProfitDetailFragment.newInstance(quotation);
                break;
            case 1:
                fragment = DebtDetailFragment.newInstance(quotation);
                break;
            default:
                fragment = CashFlowDetailFragment.newInstance(quotation);
                break;
        }
        showFragment(fragment, false);
    }
}
