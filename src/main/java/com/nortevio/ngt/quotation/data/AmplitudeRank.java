package com.nortevio.ngt.quotation.data;

/**
 * Row of the amplitude ranking: the day's high-low range in percent of the previous close.
 */
public class AmplitudeRank extends RankResult {
    public double amplitude;
}
