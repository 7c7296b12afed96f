/*
 * News or announcement entry that parses two key shapes. Each annotated field reads its lower-case
 * key or an upper-case alternate, so one class accepts both feeds. createTime, url and mediaSource
 * have no alternate and stay null for the upper-case shape.
 */
package com.nortevio.httpprovider.data;

import com.google.gson.annotations.SerializedName;

public class OptionalNews {
    @SerializedName(value = "id", alternate = {"ANNOUNMTID"})
    public int id;

    @SerializedName("symbol")
    public String marketCode;

    @SerializedName(value = "title", alternate = {"ANNOUNMT2"})
    public String title;

    @SerializedName(value = "create_date", alternate = {"PUBLISHDATE"})
    public String createDate;

    @SerializedName("create_time")
    public String createTime;

    public String url;

    @SerializedName(value = "update_time", alternate = {"ENTRYDATE"})
    public String updateTime;

    @SerializedName("media_source")
    public String mediaSource;
}
