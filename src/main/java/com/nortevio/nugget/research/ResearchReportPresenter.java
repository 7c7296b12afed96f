/*
 * Loads research reports page by page into a ResearchReportView. onCreate starts the first load;
 * later loads pass isLoadMore true to fetch the next page and append it. pageIndex is shared
 * between the request and its callbacks and decides whether failures and empty results show a
 * full-screen state or a load-more error.
 */
package com.nortevio.nugget.research;

import android.os.Bundle;

import com.nortevio.httpprovider.data.ResearchReport;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.BasePresenter;
import com.nortevio.nugget.NuggetSubscriber;

import java.util.ArrayList;

public class ResearchReportPresenter extends BasePresenter<ResearchReportModel, ResearchReportView> {
    private int pageIndex;


    public ResearchReportPresenter(ResearchReportModel m, ResearchReportView v) {
        super(m, v);
        // pageIndex counts pages already accepted. A non-load-more call resets it to the first
        // page.
        this.pageIndex = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadReports(false);
    }

    public void loadReports(final boolean isLoadMore) {
        // A fresh load resets to page 0 and shows loading; a load more keeps pageIndex, so it
        // requests the page after the last accepted one. Pages hold five reports.
        if (!isLoadMore) {
            pageIndex = 0;
            view.showLoading();
        }
        model.fetchResearchReports("研报", 5, pageIndex).subscribe(new NuggetSubscriber<Result<ArrayList<ResearchReport>>>() {

            @Override
            public void onNext(Result<ArrayList<ResearchReport>> result) {
                onReportsLoaded(result);
            }

            @Override
            public void onApiError(ApiException e) {
                super.onApiError(e);
                // pageIndex is read when the error arrives, so a failure before any page was
                // accepted shows the full error state.
                if (pageIndex == 0) {
                    view.showError();
                } else {
                    view.showLoadMoreError();
                }
            }

            public void onReportsLoaded(Result<ArrayList<ResearchReport>> result) {
                if (result.isSuccess() && result.data != null) {
                    // Only an empty first page shows the empty state. Example: the first load gets
                    // 5 reports, pageIndex becomes 1 and they are shown; a load more then requests
                    // page 1 and appends. An empty later page still advances pageIndex and is
                    // appended.
                    if (result.data.size() == 0 && pageIndex == 0) {
                        view.showEmpty();
                    } else {
                        pageIndex++;
                        if (isLoadMore) {
                            view.appendReports(result.data);
                        } else {
                            view.showReports(result.data);
                        }
                    }
                } else {
                    // A failed result or null data is handled the same way as an API error.
                    if (pageIndex == 0) {
                        view.showError();
                    } else {
                        view.showLoadMoreError();
                    }
                }
            }
        });
    }
}
