/*
 * PROGRAMME and COURSE have no SerializedName, so Gson uses their constant names.
 */
package com.nortevio.httpprovider.data.e;

import com.google.gson.annotations.SerializedName;

public enum LiveType {
    @SerializedName("直播")
    LIVE,
    @SerializedName("录播")
    RECORDED,
    PROGRAMME,
    COURSE
}
