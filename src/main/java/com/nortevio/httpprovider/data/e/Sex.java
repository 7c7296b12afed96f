package com.nortevio.httpprovider.data.e;

import com.google.gson.annotations.SerializedName;

/**
 * The user's gender as the user service sends and takes it: "1" male, "2" female. Any other
 * value reads as null.
 */
public enum Sex {
    @SerializedName("1")
    MALE("1"),
    @SerializedName("2")
    FEMALE("2");

    private final String value;

    Sex(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
