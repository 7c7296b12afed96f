/*
 * Concept and market record kept as strings; JSON "concept_id" fills conceptId and "symbol" fills
 * marketCode, while the other keys match the field names.
 */
package com.nortevio.httpprovider.data;

import com.google.gson.annotations.SerializedName;

public class Star {
    public String concept;
    @SerializedName("concept_id")
    public String conceptId;
    public String market;
    @SerializedName("symbol")
    public String marketCode;
    public String hs300;
    public String margin;
    public String stock;
    public String date;
    public String result;
}
