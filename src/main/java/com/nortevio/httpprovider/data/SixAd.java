/*
 * Holds six advertisement slots, each read from its own hyphenated JSON key. Two keys differ from
 * the field names: "7x24-ad" fills realTimeNewsAd and "emptystock-ad" fills multiStockAd.
 */
package com.nortevio.httpprovider.data;

import com.google.gson.annotations.SerializedName;

public class SixAd {
    @SerializedName("stockgold-ad")
    public Advertisement stockGoldAd;
    @SerializedName("optionalnews-ad")
    public Advertisement optionalnewsAd;
    @SerializedName("7x24-ad")
    public Advertisement realTimeNewsAd;
    @SerializedName("selectstock-ad")
    public Advertisement selectStockAd;
    @SerializedName("emptystock-ad")
    public Advertisement multiStockAd;
    @SerializedName("securitynews-ad")
    public Advertisement securityNewsAd;

    /**
     * Every slot starts as an empty Advertisement, so a key missing from the JSON leaves a
     * non-null object rather than null.
     */
    public SixAd() {
        stockGoldAd = new Advertisement();
        optionalnewsAd = new Advertisement();
        realTimeNewsAd = new Advertisement();
        selectStockAd = new Advertisement();
        multiStockAd = new Advertisement();
        securityNewsAd = new Advertisement();
    }
}
