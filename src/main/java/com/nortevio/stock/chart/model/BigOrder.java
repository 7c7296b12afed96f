/*
 * Pairs buy, sell and neutral totals with a list of Bill items; all fields are public and carry no
 * logic.
 */
package com.nortevio.stock.chart.model;

import java.util.ArrayList;

public class BigOrder {
    public static class BuySellData {
        public float buyValue;
        public float sellValue;
        public float neutralValue;
    }

    public BuySellData buySellData;
    public ArrayList<Bill> items;

}
