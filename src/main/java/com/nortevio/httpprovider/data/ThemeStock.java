/*
 * Stock row within a theme; upper-case JSON keys fill marketCode, name and a numeric ratio.
 */
package com.nortevio.httpprovider.data;

import com.google.gson.annotations.SerializedName;

public class ThemeStock {
    @SerializedName("STOCK_CODE")
    public String marketCode;
    @SerializedName("STOCK_NAME")
    public String name;
    @SerializedName("RATIO")
    public double ratio;
}
