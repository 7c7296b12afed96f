package com.nortevio.stock.chart.model;

import org.joda.time.DateTime;

/**
 * Traded money of a symbol on one trade date.
 */
public class Amount {
    public double amount;
    public DateTime tradeDate;

    public DateTime getDate() {
        return tradeDate;
    }
}
