/*
 * Each constant carries an integer code, returned by getValue, that differs from its ordinal: BFQ
 * is 0 but is declared last.
 */
package com.nortevio.stock.chart.model;

/**
 * FQType:
 * 1:前复权，2:后复权，0:不复权
 */
public enum FQType {
    QFQ(1),//前复权
    HFQ(2),//后复权
    BFQ(0);//不复权

    private int value;

    FQType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
