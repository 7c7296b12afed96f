package com.nortevio.stock.chart.model;

import java.util.List;

/**
 * One page of trade details (the data of a transaction request), newest first.
 */
public class TradeDetailResult {
    public List<TradeDetail> list;
}
