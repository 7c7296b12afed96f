/*
 * Gson reads 图片 as IMAGE and 文字 as TEXT; other labels give null.
 */
package com.nortevio.httpprovider.data.e;

import com.google.gson.annotations.SerializedName;

public enum SummaryType {
    @SerializedName("图片")
    IMAGE,
    @SerializedName("文字")
    TEXT
}
