package com.nortevio.nugget.holder;

import com.nortevio.ngt.quotation.data.MarketStatus;

/**
 * EventBus event: the market status from the quote feed.
 */
public class MarketStatusHolder {
    public MarketStatus marketStatus;

    public MarketStatusHolder(MarketStatus marketStatus) {
        this.marketStatus = marketStatus;
    }
}
