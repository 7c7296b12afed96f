/*
 * Gson target for one combined company-profile reply. Each field is filled from the JSON key in
 * its annotation, so Java names differ from wire keys: renaming a field is harmless, but changing
 * an annotation value stops that part from mapping. Sections missing from the reply stay null, so
 * callers must check each one before use.
 */
package com.nortevio.httpprovider.data;

import com.nortevio.httpprovider.HttpHolder;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.List;

public class F10Result {
    @SerializedName("getComBaseInfo")
    public CompanyInfo companyInfo;

    @SerializedName("getComManagerOff")
    public CompanyManager companyManagerOff;

    @SerializedName("getComManagerOn")
    public CompanyManager companyManagerOn;

    /**
     * Gson builds a LinkedHashMap here, so groups keep the key order of the JSON object; each key
     * maps to its own list of holders.
     */
    @SerializedName("getOtSholder")
    public LinkedHashMap<String, List<StockHolder>> flowStockHolders;

    @SerializedName("getShareHolderNum")
    public List<StockHolderNum> stockHolderNumList;

    @SerializedName("getShareHolder")
    public LinkedHashMap<String, List<StockHolder>> stockHolders;

    @SerializedName("getCompLimskholder")
    public CompLimskholder compLimskholders;

    /**
     * Same ordered-map shape, but each key maps to a single CorebizIncrto rather than a list.
     */
    @SerializedName("getCorebizIncrto2")
    public LinkedHashMap<String, CorebizIncrto> corebizIncrtos;

    @SerializedName("getComProaddiss")
    public List<ComProd> comProds;

    @SerializedName("getCompBizscope")
    public CompBizscope compBizscope;

    @SerializedName("getCompTop5")
    public List<CompTop5> compTop5s;

    @SerializedName("getComProplacing")
    public List<ComProplacing> comProplacings;

    @SerializedName("getComDividents")
    public List<ComDivident> comDividents;

    @SerializedName("getIPOInfo")
    public IPOInfo ipoInfo;

    @SerializedName("getCompShareStruct")
    public List<CompShareStruct> compShareStructs;


    @SerializedName("getProindicData")
    public ProindicData proindicData;

    @SerializedName("getProBalsheetnew")
    public ProBalsheet proBalsheet;

    @SerializedName("getCashDivident")
    public List<CashDivident> cashDividents;

    @SerializedName("getEmployeeInfo")
    public EmployeeStruct employeeStruct;

    /**
     * Typed as HttpHolder, so this section is parsed into that class rather than into a data class
     * of its own.
     */
    @SerializedName("getDbAnalysis")
    public HttpHolder dbAnalysis;

    @SerializedName("getSymbolCompare")
    public SymbolCompare symbolCompare;
}
