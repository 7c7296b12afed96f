package com.nortevio.httpprovider.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Word-cloud payload. The JSON key abstract is a reserved word in Java, so it is mapped onto desc;
 * cloud becomes a list of word and hot pairs.
 */
public class MarketCloud {
    @SerializedName("abstract")
    public String desc;

    @SerializedName("cloud")
    public List<Cloud> clouds;

    public static class Cloud {
        public String word;
        public long hot;
    }
}
