package com.nortevio.httpprovider.data;

import com.google.gson.annotations.SerializedName;

/**
 * Key financial ratios read from upper-case JSON keys into lower-case fields, kept as strings for
 * callers to parse.
 */
public class MainIndex {
    @SerializedName("ROEDILUTED")
    public String roediluted; //加权净资产收益率

    @SerializedName("NAPS")
    public String naps;       //每股净资产

    @SerializedName("NPGRT")
    public String npgrt;      //净利润增长率

    @SerializedName("TAGRT")
    public String tagrt;      //总资产增长率

    @SerializedName("NCFPS")
    public String ncfps;      //每股经营净流量
}
