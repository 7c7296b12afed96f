package com.nortevio.nugget.research;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.ResearchReport;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.mvp.framework.model.BaseModel;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.f_2;
import rx.schedulers.Schedulers;

public class ResearchReportModel extends BaseModel {

    /**
     * pageIndex is passed through unchanged; the presenter starts it at 0 and advances it after
     * each accepted page.
     */
    public f_2<Result<ArrayList<ResearchReport>>> fetchResearchReports(String topic, int pageSize, int pageIndex) {
        return ApiClient.getLiveApi().getResearchReports(topic, pageSize, pageIndex)
                .b(Schedulers.io())
                .a(AndroidSchedulers.mainThread());
    }
}
