/*
 * Core business breakdown whose three lists Gson fills from the JSON keys "1", "2" and "3". These
 * go to professions, productions and regions respectively, each a list of Data rows.
 */
package com.nortevio.httpprovider.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 核心业务
 */
public class CorebizIncrto {

    /**
     * 以产品
     */
    @SerializedName(value = "2")
    public List<Data> productions;

    /**
     * 以行业
     */
    @SerializedName(value = "1")
    public List<Data> professions;

    /**
     * 以地区
     */
    @SerializedName(value = "3")
    public List<Data> regions;

    /**
     * Each row holds string figures and ratios, plus one int color.
     */
    public static class Data {
        public String classname;
        public String tcorebizincome;
        public String corebizincrto;
        public String tcorebizprofit;
        public String corebizcostrto;
        public String tcorebizcost;
        public String corebizprofitrto;
        public String clgpmrto;
        /**
         * The only non-string field. It is left 0 when the JSON lacks it, so any other value must
         * be set after parsing.
         */
        public int color;
    }
}
