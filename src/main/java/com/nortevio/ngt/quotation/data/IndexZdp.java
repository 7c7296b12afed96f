package com.nortevio.ngt.quotation.data;

/**
 * How many securities of an index's market rise, fall and stay flat.
 */
public class IndexZdp {
    public long zhangCount;
    public long dieCount;
    public long pingCount;
    public String marketCode;
}
