/*
 * Ad image and link; the JSON "url" value is stored in dump.
 */
package com.nortevio.httpprovider.data;

import com.google.gson.annotations.SerializedName;

public class StockAd {
    @SerializedName("image")
    public String image;
    @SerializedName("url")
    public String dump;
}
