/*
 * One stock's five interpretation texts plus a prompt; only the symbol key is renamed, onto
 * marketCode, and the statement fields keep their JSON names.
 */
package com.nortevio.httpprovider.data;

import com.google.gson.annotations.SerializedName;

/**
 * 透视股
 */
public class PerspectiveStock {

    /**
     * 短期行情解读
     */
    public String statement1;
    /**
     * 短期公司解读
     */
    public String statement2;
    /**
     * 中期行情解读
     */
    public String statement3;
    /**
     * 中期公司解读
     */
    public String statement4;
    /**
     * 长期策略
     */
    public String statement5;

    public String prompt;

    @SerializedName("symbol")
    public String marketCode;
}
