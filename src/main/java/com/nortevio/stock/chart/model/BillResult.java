/*
 * Carries a list of Bill ticks with separate buy, sell and neutral volume totals.
 */
package com.nortevio.stock.chart.model;

import java.util.List;

public class BillResult {
    public List<Bill> list;
    public long buyVolume;
    public long sellVolume;
    public long neutralVolume;
}
