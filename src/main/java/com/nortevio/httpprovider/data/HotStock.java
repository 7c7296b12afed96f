package com.nortevio.httpprovider.data;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Picked-stock entry: Gson maps the stockid, rankindex, select and choose_date keys onto the
 * annotated fields.
 */
public class HotStock {
    @SerializedName("stockid")
    public String marketCode;
    @SerializedName("rankindex")
    public int rankIndex;
    @SerializedName("select")
    public String selectPrice;
    @SerializedName("choose_date")
    public String chooseDate;
    /**
     * No annotation, so the JSON key is themes; Gson reads it as a map of string keys to string
     * values.
     */
    public HashMap<String, String> themes;
}
