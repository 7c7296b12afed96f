/*
 * Presenter base that records whether its page is showing. onShow sets the flag, onHide clears it,
 * and onInit and onRelease are empty hooks for subclasses.
 */
package com.nortevio.nugget;

import com.nortevio.mvp.framework.model.Model2;
import com.nortevio.mvp.framework.view.MvpView;

/**
 * 记录显示状态的Presenter
 */
public abstract class ResumablePresenter<M extends Model2, V extends MvpView> extends LoadingPresenter<M, V> {

    private boolean active;

    public ResumablePresenter(M m, V v) {
        super(m, v);
    }

    public void onInit(){

    }

    /**
     * Whether the page is shown: between onShow and onHide.
     */
    protected boolean isActive() {
        return active;
    }

    public void onShow(){
        active = true;

    }

    public void onHide(){
        active = false;

    }

    public void onRelease(){

    }

}
