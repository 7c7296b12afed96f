package com.nortevio.stock.chart.model;

/**
 * Which part of a line a request asks for: the latest page (NORMAL), older bars before the cached
 * ones (HISTORY) or newer bars after them (FUTURE).
 */
public enum QueryType {
    NORMAL,
    HISTORY,
    FUTURE
}
