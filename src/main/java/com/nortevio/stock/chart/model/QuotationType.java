package com.nortevio.stock.chart.model;

/**
 * Kind of a charted symbol: a market index or an individual security. CategoryInfo parcels the
 * ordinal, so the order stays fixed.
 */
public enum QuotationType {
    INDEX,
    INDIVIDUAL
}
