/*
 * One stock deal record; Gson maps the short JSON keys je, jzb, stock_code and dt onto these
 * fields.
 */
package com.nortevio.httpprovider.data;

import com.google.gson.annotations.SerializedName;

public class DkStock {
    //成交价
    @SerializedName(value = "je")
    public String je;
    //减持比例
    @SerializedName(value = "jzb")
    public String jzb;
    //市场代码+code
    @SerializedName(value = "stock_code")
    public String marketCode;
    //日期
    @SerializedName(value = "dt")
    public String time;
}
