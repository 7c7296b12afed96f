/*
 * Callbacks MePresenter uses to update the "me" screen with banners, score, cache-clear outcome
 * and service info, and to detach the screen from its parent when sign-in does not apply.
 */
package com.nortevio.nugget.me;

import com.nortevio.httpprovider.data.Advertisement;
import com.nortevio.mvp.framework.view.MvpView;

import java.util.List;

public interface MeView extends MvpView {

    void showAdvertisements(List<Advertisement> advertisements);

    void showCacheCleared(Boolean cached);

    void showCacheError();

    void showServiceInfo();

    void showScore(int score);

    void unregisterFromParent();

    void isEffectivelyVisible();

    void showScoreRefreshed();
}
