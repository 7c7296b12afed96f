package com.nortevio.ngt.quotation.data;

/**
 * Outer (bought at the ask) and inner (sold at the bid) volume of a symbol.
 */
public class NWPResult {
    public double out;
    public double in;
    public String marketCode;
}
