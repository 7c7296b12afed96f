// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), not served by any registry: only what this
// project calls.
package com.lcodecore.tkrefreshlayout;

/** Callbacks of TwinklingRefreshLayout; override the ones wanted. */
public abstract class RefreshListenerAdapter {
    /** A refresh starts: pulled down past the header height, or started by startRefresh(). */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /** Loading more starts: pulled up at the end of the content, when load-more is enabled. */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
