/*
 * Callbacks through which QuotePresenter pushes index quotations and the four rank lists to the
 * screen; QuoteFragment implements them.
 */
package com.nortevio.nugget.quote.quote;

import com.nortevio.ngt.quotation.data.AmplitudeRank;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.TurnoverRateRank;
import com.nortevio.ngt.quotation.data.UpDownRank;
import com.nortevio.mvp.framework.view.MvpView;

import java.util.List;

public interface QuoteView extends MvpView {
    void onQuotationUpdated(Quotation quotation);
    void onUpRankList(List<UpDownRank> rankResults);
    void onDownRankList(List<UpDownRank> rankResults);
    void onAmplitudeRankList(List<AmplitudeRank> rankResults);
    void onTurnoverRateList(List<TurnoverRateRank> rankResults);
}
