package com.lorneza.data;

/**
 * One bar of minute or k-line data as the history k-line API and the socket's minute response give
 * it. time is in epoch seconds; volumn/amount are the bar's own, totalVolumn/totalAmount the running
 * day totals.
 */
public class FdzqQuotation {
    public long time;
    public double open;
    public double high;
    public double low;
    public double close;
    public double preClose;
    public double avg;
    public double volumn;
    public double totalVolumn;
    public double amount;
    public double totalAmount;
}
