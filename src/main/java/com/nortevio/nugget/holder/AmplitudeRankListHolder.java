package com.nortevio.nugget.holder;

import com.nortevio.ngt.quotation.data.AmplitudeRank;

import java.util.List;

/**
 * EventBus event: the amplitude ranking from the quote feed.
 */
public class AmplitudeRankListHolder {
    public List<AmplitudeRank> amplitudeRanks;

    public AmplitudeRankListHolder(List<AmplitudeRank> amplitudeRanks) {
        this.amplitudeRanks = amplitudeRanks;
    }
}
