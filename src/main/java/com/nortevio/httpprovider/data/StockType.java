/*
 * Three int flags read from keys rzrq, sgt and hgt; the hgt value lands in isGgt.
 */
package com.nortevio.httpprovider.data;

import com.google.gson.annotations.SerializedName;

public class StockType {
    @SerializedName("rzrq")
    public int isRzrq;
    @SerializedName("sgt")
    public int isSgt;
    @SerializedName("hgt")
    public int isGgt;
}
