/*
 * Generic response envelope with data, error code and message, plus Gson-mapped Ei and Period;
 * RetrofitFactory's ProtocolEnumAdapter parses Period.
 */
package com.lorneza.data.result;

import com.lorneza.market.proto.KlineModels;
import com.google.gson.annotations.SerializedName;

public class CxResult<T> {

    public T data;
    public int errorCode;
    public String errorMsg;

    @SerializedName("Ei")
    public long ei;
    @SerializedName("Period")
    public KlineModels.PeriodType periodType;
}
