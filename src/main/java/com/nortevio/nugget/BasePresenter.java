/*
 * Activity presenter base that binds a Model2 model and an MvpView view, passing both straight to
 * ActivityPresenter.
 */
package com.nortevio.nugget;

import com.nortevio.mvp.framework.model.Model2;
import com.nortevio.mvp.framework.presenter.ActivityPresenter;
import com.nortevio.mvp.framework.view.MvpView;

public class BasePresenter<M extends Model2, V extends MvpView> extends ActivityPresenter<M, V> {

    public BasePresenter(M m, V v) {
        super(m, v);
    }
}
