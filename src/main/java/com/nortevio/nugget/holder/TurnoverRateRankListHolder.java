package com.nortevio.nugget.holder;

import com.nortevio.ngt.quotation.data.TurnoverRateRank;

import java.util.List;

/**
 * EventBus event: the turnover-rate ranking from the quote feed.
 */
public class TurnoverRateRankListHolder {
    public List<TurnoverRateRank> turnoverRateRanks;

    public TurnoverRateRankListHolder(List<TurnoverRateRank> turnoverRateRanks) {
        this.turnoverRateRanks = turnoverRateRanks;
    }
}
