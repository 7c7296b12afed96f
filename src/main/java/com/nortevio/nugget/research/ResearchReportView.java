/*
 * Screen contract the research report presenter drives: full list, appended page, loading, empty
 * and two error states, the load-more one being for failures after a page was shown.
 */
package com.nortevio.nugget.research;

import com.nortevio.httpprovider.data.ResearchReport;
import com.nortevio.mvp.framework.view.MvpView;

import java.util.ArrayList;

public interface ResearchReportView extends MvpView {

    void showReports(ArrayList<ResearchReport> reports);

    void appendReports(ArrayList<ResearchReport> reports);

    void showError();

    void showEmpty();

    void showLoading();

    void showLoadMoreError();
}
