package com.nortevio.nugget.quote.detail.funddetail;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.FundDetailInfo;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.mvp.framework.model.BaseModel;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.f_2;
import rx.schedulers.Schedulers;

/**
 * Each request is tied to the io scheduler for the call and the Android main thread for results.
 * The presenter calls view methods directly from them.
 */
public class FundDetailModel extends BaseModel {
    public f_2<Result<FundDetailInfo>> getFundDetail(String serial) {
        return ApiClient.getStockApi().getFundDetail(serial)
                .b(Schedulers.io())
                .a(AndroidSchedulers.mainThread());
    }

    public f_2<Result<List<FundDetailInfo>>> getFundDetailList(String serial) {
        return ApiClient.getStockApi().getFundDetailList(serial)
                .b(Schedulers.io())
                .a(AndroidSchedulers.mainThread());
    }

    public f_2<Result<FundDetailInfo>> getFundSummary(String serial) {
        return ApiClient.getStockApi().getFundSummary(serial)
                .b(Schedulers.io())
                .a(AndroidSchedulers.mainThread());
    }
}
