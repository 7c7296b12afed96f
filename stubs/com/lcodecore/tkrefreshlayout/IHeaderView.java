// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), not served by any registry: only what this
// project calls.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/** The view TwinklingRefreshLayout shows above its content while it is pulled down or refreshing. */
public interface IHeaderView {
    View getView();

    /** The user pulls: fraction is the pulled height over the refresh height. */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    /** The header springs back after the user let go short of the refresh height. */
    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    /** A refresh starts. */
    void startAnim(float maxHeadHeight, float headHeight);

    /** The refresh is over: the header ends its animation, then calls the listener. */
    void onFinish(OnAnimEndListener animEndListener);

    /** The header is hidden again. */
    void reset();
}
