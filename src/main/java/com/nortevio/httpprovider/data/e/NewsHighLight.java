/*
 * JSON strings "1" and "0" map to HIGH_LIGHT and NORMAL.
 */
package com.nortevio.httpprovider.data.e;

import com.google.gson.annotations.SerializedName;

public enum NewsHighLight {
    @SerializedName("1")
    HIGH_LIGHT,
    @SerializedName("0")
    NORMAL
}
