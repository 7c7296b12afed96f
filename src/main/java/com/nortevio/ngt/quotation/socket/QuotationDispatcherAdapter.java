/*
 * Supplies an empty body for each QuotationDispatcher hook listed here, so a subclass writes only
 * the overrides it uses and needs no stubs for the rest.
 */
package com.nortevio.ngt.quotation.socket;

import com.nortevio.ngt.quotation.data.AmplitudeRank;
import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.IndexZdp;
import com.nortevio.ngt.quotation.data.LongQuotation;
import com.nortevio.ngt.quotation.data.MarketStatus;
import com.nortevio.ngt.quotation.data.MinLine;
import com.nortevio.ngt.quotation.data.NWPResult;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.data.TurnoverRateRank;
import com.nortevio.ngt.quotation.data.USIndex;
import com.nortevio.ngt.quotation.data.UpDownRank;

import java.util.List;

/**
 * A {@link QuotationDispatcher} that takes every feed line and ignores each decoded item; subclasses
 * override the hooks they want.
 */
public class QuotationDispatcherAdapter extends QuotationDispatcher {

    /**
     * Empty, like every hook below: an item whose hook a subclass does not override is dropped
     * when delivered.
     */
    @Override
    protected void onMarketStatus(MarketStatus marketStatus) {
    }

    @Override
    protected void onIndexZdp(IndexZdp indexZdp) {
    }

    @Override
    protected void onQuotation(Quotation quotation) {
    }

    @Override
    protected void onMinLine(MinLine minLine) {
    }

    @Override
    protected void onLongQuotation(LongQuotation quotation) {
    }

    /**
     * The three ranking hooks get a whole list per call, one hook per ranking kind: turnover rate,
     * rising change percent and falling change percent; amplitude has its own hook.
     */
    @Override
    protected void onTurnoverRateRanks(List<TurnoverRateRank> turnoverRateRanks) {
    }

    @Override
    protected void onChangePercentUpRanks(List<UpDownRank> upDownRanks) {
    }

    @Override
    protected void onChangePercentDownRanks(List<UpDownRank> upDownRanks) {
    }

    @Override
    protected void onAmplitudeRanks(List<AmplitudeRank> amplitudeRanks) {
    }

    @Override
    protected void onQuotationInfo(QuotationInfo quotationInfo) {
    }

    @Override
    protected void onNWPResult(NWPResult nwpResult) {
    }

    @Override
    protected void onUSIndex(USIndex index) {
    }

    @Override
    protected void onHKIndex(HKIndex index) {
    }
}
