/*
 * Fetches one page of research reports for a topic through the live API. The request is subscribed
 * on the io scheduler and results arrive on the Android main thread, so subscribers can update
 * views directly.
 */
package com.nortevio.nugget.research;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.ResearchReport;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.mvp.framework.model.BaseModel;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

public class ResearchReportModel extends BaseModel {

    public Observable<Result<ArrayList<ResearchReport>>> fetchResearchReports(String topic, int pageSize, int pageIndex) {
        return ApiClient.getLiveApi().getResearchReports(topic, pageSize, pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
