/*
 * Builds the three fund requests on the shared API client. Each returns an Observable that does
 * its work on the IO scheduler and delivers results on the Android main thread, so subscribers can
 * update views directly. In the presenter, getFundDetail feeds the flow summary, getFundDetailList
 * the list, and getFundSummary the detail display.
 */
package com.nortevio.nugget.quote.detail.funddetail;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.FundDetailInfo;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.mvp.framework.model.BaseModel;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

public class FundDetailModel extends BaseModel {
    public Observable<Result<FundDetailInfo>> getFundDetail(String serial) {
        return ApiClient.getXltgStockApi().fetchLv2AdayMin(serial)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Result<List<FundDetailInfo>>> getFundDetailList(String serial) {
        return ApiClient.getXltgStockApi().fetchLv2Day5Info(serial)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Result<FundDetailInfo>> getFundSummary(String serial) {
        return ApiClient.getXltgStockApi().fetchLv2AdayInfo(serial)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
