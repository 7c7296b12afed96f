/*
 * Two states read from Chinese labels: 上架 gives PUTAWAY, 下架 gives SOLDOUT.
 */
package com.nortevio.httpprovider.data.e;

import com.google.gson.annotations.SerializedName;

public enum CourseState {
    @SerializedName("上架")
    PUTAWAY,
    @SerializedName("下架")
    SOLDOUT
}
