// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), not served by any registry: only what this
// project calls.
package com.lcodecore.tkrefreshlayout;

/** Told by the header view when its finishing animation is over. */
public interface OnAnimEndListener {
    void onAnimEnd();
}
