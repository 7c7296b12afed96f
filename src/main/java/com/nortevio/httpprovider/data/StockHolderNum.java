/*
 * Shareholder-count figures, each kept as an unparsed string; callers must convert them and handle
 * text that is not a number.
 */
package com.nortevio.httpprovider.data;

public class StockHolderNum {
    public String holderrto;
    public String kavgsh;
    public String enddate;
    public String holdproportionpacc;
    public String askavgsh;
    public String aholdproportionpacc;
    public String totalshrto;
    public String otholderrto;
    public String askshrto;
    public String totalshamt;
    public String askshamt;
    public String price;
}
