package com.nortevio.httpprovider.data.e;

import com.google.gson.annotations.SerializedName;

/**
 * The payment channel. Gson writes it under the channel name the charge service knows, and
 * getValue() gives the same name for form fields.
 */
public enum PayType {
    @SerializedName("wx")
    WECHAT("wx"),
    @SerializedName("alipay")
    ALIPAY("alipay");

    private final String value;

    PayType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
