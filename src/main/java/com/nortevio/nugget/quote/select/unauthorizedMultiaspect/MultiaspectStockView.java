/*
 * The screen states the presenter drives: loading, error, empty, or a list of quotations to
 * display.
 */
package com.nortevio.nugget.quote.select.unauthorizedMultiaspect;

import com.nortevio.mvp.framework.view.MvpView;
import com.nortevio.ngt.quotation.data.Quotation;

import java.util.List;

interface MultiaspectStockView extends MvpView {

  void showLoading();

  void showError();

  void showEmpty();

  void showQuotations(List<Quotation> quotations);

}
