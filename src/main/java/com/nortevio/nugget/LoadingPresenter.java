/*
 * Fragment presenter base that adds a loading flag setter and an empty connection-state hook,
 * onStateChanged, for subclasses to override.
 */
package com.nortevio.nugget;

import com.nortevio.mvp.framework.model.Model2;
import com.nortevio.mvp.framework.presenter.FragmentPresenter;
import com.nortevio.mvp.framework.view.MvpView;

/**
 *  可显示进度Presenter
 */
public class LoadingPresenter<M extends Model2, V extends MvpView> extends FragmentPresenter<M, V> {
    private boolean loading;

    public LoadingPresenter(M m, V v) {
        super(m, v);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void onStateChanged(boolean connected){

    }
}
