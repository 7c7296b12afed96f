package com.nortevio.httpprovider.data;

/**
 * Holds three financial statements; isEmpty is true only when all three are null, so any one
 * present makes it false.
 */
public class ProBalsheet {
    public Proinc proinc; //利润表
    public Probal probal; //资产负债表
    public Procf procf;   //现金流量表

    public boolean isEmpty() {
        return proinc == null && probal == null && procf == null;
    }
}
