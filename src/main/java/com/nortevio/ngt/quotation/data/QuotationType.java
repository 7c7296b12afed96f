package com.nortevio.ngt.quotation.data;

/**
 * Kind of a quoted symbol: a market index or an individual security.
 */
public enum QuotationType {
    INDEX,
    INDIVIDUAL
}
