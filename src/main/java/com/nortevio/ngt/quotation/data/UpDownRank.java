package com.nortevio.ngt.quotation.data;

/**
 * Row of the gainers or losers ranking. upDownType is the sign of the change (1, 0, -1).
 */
public class UpDownRank extends RankResult {
    public double upDownPercent;
    public int upDownType;
    public double turnoverRatio;
    public double peRatio;
    public double pbRatio;
}
