/*
 * Gson model for one history row; every value, including the dates and percentages, stays a
 * string.
 */
package com.nortevio.httpprovider.data;

public class QuantificatHistoryData {
    public String date;
    public String data3;
    public String data3_p;
    public String hs300;
    public String hs300_p;
    public String position;
}
