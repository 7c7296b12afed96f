/*
 * Lists research reports with a pull-up load-more and opens a report on tap. The presenter is
 * called with loadReports(false) for a first or retried load and loadReports(true) for the next
 * page. It answers with showReports to replace the list, appendReports to add to it, or the error,
 * empty and loading states. Each answer that can end a load-more also finishes the refresh
 * layout's footer.
 */
package com.nortevio.nugget.research;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.nortevio.httpprovider.data.ResearchReport;
import com.nortevio.nugget.BaseActivity;
import com.nortevio.nugget.R;
import com.nortevio.nugget.support.webview.WebViewIntents;
import com.nortevio.nugget.widget.ProgressContent;

import java.util.ArrayList;

/**
 * Research reports (navigation /research_report), five a page, older ones as the list is pulled up;
 * a tap opens the report.
 */
public class ResearchReportActivity extends BaseActivity<ResearchReportPresenter> implements ResearchReportView,
        ProgressContent.ProgressItemClickListener {

    ProgressContent progressContent;
    TwinklingRefreshLayout twinklingRefreshLayout;
    RecyclerView recyclerView;

    /**
     * Each row shows the report's title, its description and its date formatted as yyyy-MM-dd.
     */
    private final BaseQuickAdapter<ResearchReport, BaseViewHolder> adapter =
            new BaseQuickAdapter<ResearchReport, BaseViewHolder>(R.layout.item_research_report) {
                @Override
                protected void convert(BaseViewHolder helper, ResearchReport item) {
                    helper.setText(R.id.tv_research_title, item.title)
                            .setText(R.id.tv_research_desc, item.description)
                            .setText(R.id.tv_research_date, item.getDateTime().toString("yyyy-MM-dd"));
                }
            };

    @Override
    protected ResearchReportPresenter createPresenter() {
        return new ResearchReportPresenter(new ResearchReportModel(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_research_report);
        ButterKnife.bind(this);
        progressContent.setProgressItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The tapped report is taken by its adapter position and passed whole to the web-view
        // intent builder.
        adapter.setOnItemClickListener((a, view, position) ->
                startActivity(WebViewIntents.researchReportIntent(this, adapter.getItem(position))));
        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Pull-up requests the next page. onRefresh is not overridden here.
                presenter.loadReports(true);
            }
        });
    }

    @Override
    public void onRetry() {
        // Retry reloads from the start, not the next page.
        presenter.loadReports(false);
    }

    @Override
    public void showReports(ArrayList<ResearchReport> reports) {
        progressContent.showContent();
        // setNewData replaces all rows, whereas appendReports adds to the end.
        adapter.setNewData(reports);
    }

    @Override
    public void appendReports(ArrayList<ResearchReport> reports) {
        // finishLoadmore stops the footer's loading state before the new page is added.
        twinklingRefreshLayout.finishLoadmore();
        adapter.addData(reports);
    }

    @Override
    public void showError() {
        // An error also ends any load-more in progress before the full-screen error is shown.
        twinklingRefreshLayout.finishLoadmore();
        progressContent.showError();
    }

    @Override
    public void showEmpty() {
        progressContent.showEmpty();
    }

    @Override
    public void showLoading() {
        progressContent.showProgress();
    }

    @Override
    public void showLoadMoreError() {
        // A failed next page only stops the footer and leaves the rows already loaded in place.
        twinklingRefreshLayout.finishLoadmore();
    }
}
