/*
 * Reads the JSON "data" key into count; a missing key leaves zero.
 */
package com.nortevio.httpprovider.data.e;

import com.google.gson.annotations.SerializedName;

public class ExamineCount {
    @SerializedName("data")
    public int count;
}
