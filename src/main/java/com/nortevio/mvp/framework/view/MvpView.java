package com.nortevio.mvp.framework.view;

/**
 * Marker type for the views a presenter drives; each screen's view interface declares its own
 * methods.
 */
public interface MvpView {

}
