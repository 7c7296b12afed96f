/*
 * Gson model holding a position, a dt string and a list of entries whose code and openprice keys
 * bind to marketCode and open.
 */
package com.nortevio.httpprovider.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Quantificate {
    public int position;
    public String dt;
    public List<DataBean> data;

    public static class DataBean {
        @SerializedName("code")
        public String marketCode;
        @SerializedName("openprice")
        public String open;
    }
}
