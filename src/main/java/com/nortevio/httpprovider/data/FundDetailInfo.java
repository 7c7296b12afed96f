/*
 * One date's money flow split by order size; Gson maps each r-prefixed key with an _in or _out
 * suffix onto a named double.
 */
package com.nortevio.httpprovider.data;

import com.google.gson.annotations.SerializedName;

public class FundDetailInfo {
    public String date; //日期
    @SerializedName("r1_in") public double largeIn; //大单买入
    @SerializedName("r1_out") public double largeOut; //大单卖出
    /**
     * r0 is the very-large tier and r1 the large tier, so the key index does not follow the field
     * order.
     */
    @SerializedName("r0_in") public double veryLargeIn; //超大单买入
    @SerializedName("r0_out") public double veryLargeOut; //超大单卖出
    @SerializedName("r2_in") public double mediumIn; //中单买入
    @SerializedName("r2_out") public double mediumOut; //中单卖出
    @SerializedName("r3_in") public double smallIn; //小单买入
    @SerializedName("r3_out") public double smallOut; //小单卖出
}
