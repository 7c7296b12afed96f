package com.nortevio.httpprovider.data;

import com.google.gson.annotations.SerializedName;

/**
 * Ranked entry: the JSON symbol and stock keys land in marketCode and name, and num is an integer
 * count.
 */
public class HotExamineStock {
    @SerializedName("symbol")
    public String marketCode;
    @SerializedName("stock")
    public String name;
    public int num;
}
