/*
 * Holds a named, dated entry with a description and its list of stocks.
 */
package com.nortevio.httpprovider.data;

import java.util.List;

public class DigData {
    /**
     * Stock is a non-static inner class, so new instances need an enclosing DigData.
     */
    public class Stock {
        public String name = "";
        public String sid = "";
        public double preClose;
    }

    public String name = "";
    public String description = "";
    public String publishDate = "";
    public List<Stock> stocks;
}
