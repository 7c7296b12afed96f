/*
 * Income-statement data deserialized by Gson, split into three lists of the same row type bound by
 * their field names. Each row keeps the server's amount strings, each followed by an unannotated
 * float whose name ends in Yoy. isEmpty is the one check across all three lists.
 */
package com.nortevio.httpprovider.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 利润表
 */
public class Proinc {
    public List<ProincData> proinc_1;
    public List<ProincData> proinc_2;
    public List<ProincData> proinc_3;

    /**
     * Returns true only when every list is null or has no elements, so a response that lacks all
     * three keys counts as empty, while a single row in any list makes it false.
     */
    public boolean isEmpty(){
        return (proinc_1 == null || proinc_1.isEmpty()) &&
                (proinc_2 == null || proinc_2.isEmpty()) &&
                (proinc_3 == null || proinc_3.isEmpty());
    }

    /**
     * One income-statement row; the annotated String fields bind upper-case keys, while every
     * field without an annotation binds a JSON key spelled exactly like the field name.
     */
    public static class ProincData {
        @SerializedName("ENDDATE")
        public String enddate; //季报  年报
        @SerializedName("ASSEIMPALOSS")
        public String asseimpaloss;
        /**
         * Each Yoy float has no annotation, so Gson fills it only from a key named exactly like
         * the field; when the key is absent it stays at 0, which looks the same as a real zero.
         */
        public float asseimpalossYoy;
        @SerializedName("ASSOINVEPROF")
        public String assoinveprof;//联营企、合企的投资收益
        public float assoinveprofYoy;
        @SerializedName("BASICEPS")
        public String basiceps;//基本每股收益
        public float basicepsYoy;
        @SerializedName("BIZCOST")
        public String bizcost;//营业总成本
        public float bizcostYoy;
        @SerializedName("BIZINCO")
        public String bizinco;//营业总收入
        public float bizincoYoy;
        @SerializedName("BIZTAX")
        public String biztax;//营业税金及附加
        public float biztaxYoy;
        @SerializedName("DILUTEDEPS")
        public String dilutedeps;//稀释每股收益
        public float dilutedepsYoy;
        @SerializedName("FINEXPE")
        public String finexpe;//财务费用
        public float finexpeYoy;
        @SerializedName("INCOTAXEXPE")
        public String incotaxexpe;//所得税费用
        public float incotaxexpeYoy;
        @SerializedName("INVEINCO")
        public String inveinco;//投资收益
        public float inveincoYoy;
        @SerializedName("MANAEXPE")
        public String manaexpe;//管理费用
        public float manaexpeYoy;
        @SerializedName("MINYSHARRIGH")
        public String minysharrigh;//少数股东损益
        public float minysharrighYoy;
        @SerializedName("NETPROFIT")
        public String netprofit;// 净利润
        public float netprofitYoy;
        @SerializedName("NONCASSETSDISL")
        public String noncassetsdisl;//非流动资产处置损失
        public float noncassetsdislYoy;
        @SerializedName("NONOEXPE")
        public String nonoexpe;//营业外支出
        public float nonoexpeYoy;
        @SerializedName("NONOREVE")
        public String nonoreve;//营业外收入
        public float nonoreveYoy;
        @SerializedName("OTHERBIZPROF")
        public String otherbizprof;//其他业务的利润
        public float otherbizprofYoy;
        @SerializedName("PARENETP")
        public String parenetp;//归属于母公司的净利润
        public float parenetpYoy;
        @SerializedName("PERPROFIT")
        public String perprofit;//营业利润
        public float perprofitYoy;
        @SerializedName("SALESEXPE")
        public String salesexpe;//销售费用
        public float salesexpeYoy;
        @SerializedName("TOTPROFIT")
        public String totprofit;//利润总额
        public float totprofitYoy;
        @SerializedName("VALUECHGLOSS")
        public String valuechgloss;//价值变动损失
        /**
         * Like the other Yoy fields it has no annotation, so Gson binds it only to a JSON key
         * spelled exactly valuechalossYoy.
         */
        public float valuechalossYoy;
        /**
         * tagrt and npgrt bind keys of the same names and, unlike the Yoy figures, stay strings.
         */
        public String tagrt;
        public String npgrt;
    }
}
