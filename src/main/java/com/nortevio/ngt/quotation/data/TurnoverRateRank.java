package com.nortevio.ngt.quotation.data;

/**
 * Row of the turnover-rate ranking. upDownType is the sign of the change (1, 0, -1).
 */
public class TurnoverRateRank extends RankResult {
    public double turnoverRatio;
    public int upDownType;
    public double upDownPercent;
}
