package com.nortevio.ngt.quotation.data;

/**
 * One row of a market ranking.
 */
public class RankResult {
    public String market;
    public String code;
    public String name;
    public double price;
}
