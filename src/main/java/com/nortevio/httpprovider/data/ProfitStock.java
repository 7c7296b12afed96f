/*
 * Gson model for a profit entry: a position value, week, month and overall profit figures, and the
 * list of codes bound from the "symbols" key.
 */
package com.nortevio.httpprovider.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfitStock {
    public int position;
    @SerializedName("week_p")
    public double weekProfit;
    @SerializedName("month_p")
    public double monthProfit;
    @SerializedName("all_p")
    public double allProfit;
    @SerializedName("symbols")
    public List<String> marketCodes;
}
