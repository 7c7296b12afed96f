/*
 * Display contract for the home screen: refresh a single quotation, show a map of quotations in
 * insertion order, and show a list of advertisements.
 */
package com.nortevio.nugget.home;

import com.nortevio.httpprovider.data.Advertisement;
import com.nortevio.mvp.framework.view.MvpView;
import com.nortevio.ngt.quotation.data.Quotation;

import java.util.LinkedHashMap;
import java.util.List;

public interface HomeView extends MvpView {

    void updateQuotation(Quotation quotation);

    void showQuotations(LinkedHashMap<String, Quotation> quotations);

    void showAdvertisements(List<Advertisement> advertisements);

}
