/*
 * Fetches the hot stock list from the remote API and converts it into quotations for display. The
 * request runs on the I/O scheduler and results are delivered on the main thread. There the map
 * step turns each stock entry into a Quotation and wraps the list in a Result.
 */
package com.nortevio.nugget.quote.examine.content.hot;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.HotExamineStock;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.httpprovider.data.SinaResult;
import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.ngt.quotation.data.Quotation;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HotExamineModel extends BaseModel {

    public Observable<Result<List<Quotation>>> fetchHotStocks() {
        return ApiClient.getTouziApi().getHotExamineStocks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<SinaResult<List<HotExamineStock>>, Result<List<Quotation>>>() {
                    @Override
                    public Result<List<Quotation>> call(SinaResult<List<HotExamineStock>> listSinaResult) {
                        Result<List<Quotation>> quotationResult = new Result<List<Quotation>>();
                        // The code stays -1 unless the response reports success, in which case it
                        // becomes 0 and data is filled; on failure data is not assigned.
                        quotationResult.code = -1;
                        if (listSinaResult.isSuccess()) {
                            quotationResult.code = 0;
                            ArrayList<Quotation> quotations = new ArrayList<>();
                            for (HotExamineStock stock : listSinaResult.result.data) {
                                Quotation quotation = new Quotation();
                                quotation.name = stock.name;
                                // 前两位为市场代码，其余为股票代码
                                quotation.code = stock.marketCode.substring(2, stock.marketCode.length());
                                quotation.market = stock.marketCode.substring(0, 2);
                                quotations.add(quotation);
                            }
                            quotationResult.data = quotations;
                        }
                        return quotationResult;
                    }
                });
    }
}
