/*
 * Plain holder of shareholder figures: summary values kept as strings, plus the same map and list
 * types F10Result uses for holder data, so those collections can be assigned across without
 * conversion.
 */
package com.nortevio.httpprovider.data;

import java.util.LinkedHashMap;
import java.util.List;

public class F10StockHolder {
    public String flowMoney;
    public String totalShamt;
    public String totalMoney;
    public String totalShrto;
    public String holderRto;
    public String flowHolderRto;
    public String firstStockHolder;
    public String kavgsh;

    public LinkedHashMap<String, List<StockHolder>> flowStockHolderMap;
    public List<StockHolderNum> stockHolderNumList;
    public LinkedHashMap<String, List<StockHolder>> stockHolderMap;
    public List<CompShareStruct> compShareStructs;
}
