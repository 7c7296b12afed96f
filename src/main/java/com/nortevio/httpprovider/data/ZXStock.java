/*
 * Stock quote row; JSON "stock_id" fills stockId, and price is a float.
 */
package com.nortevio.httpprovider.data;

import com.google.gson.annotations.SerializedName;

public class ZXStock {
    @SerializedName("stock_id")
    public String stockId;
    public String name;
    public float price;
    public String date;
}
