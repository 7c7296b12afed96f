/*
 * Click handler for the quote bar's search icon that wraps the tap in trace enter and exit calls
 * and hands it to QuoteTitleBar.handleSearchClick, which notifies the bar's listener if one is
 * set.
 */
package com.nortevio.nugget.quote.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class SearchClickListener implements View.OnClickListener {
    private final QuoteTitleBar titleBar;

    SearchClickListener(QuoteTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.titleBar.handleSearchClick(v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
