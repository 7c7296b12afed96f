package com.nortevio.nugget.holder;

import com.nortevio.ngt.quotation.data.UpDownRank;

import java.util.List;

/**
 * EventBus event: the gainers (rising true) or losers (rising false) ranking from the quote feed.
 */
public class UpDownRankListHolder {
    public List<UpDownRank> upDownRanks;
    public boolean rising;

    public UpDownRankListHolder(List<UpDownRank> upDownRanks, boolean rising) {
        this.upDownRanks = upDownRanks;
        this.rising = rising;
    }
}
