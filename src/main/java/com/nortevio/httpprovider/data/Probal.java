/*
 * Holds a balance sheet as Gson reads it. The outer class carries three lists of rows, and each
 * Data row maps upper-case JSON keys onto lower-case String fields. Each row also adds boxed
 * Double change fields that the caller fills. The only logic reads enddate: three suffix checks
 * decide the report kind, and getTransformTitle joins the year and that kind into a Chinese title.
 */
package com.nortevio.httpprovider.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 资产负债表: three lists of Data rows, read by Gson from the keys probal_1 (reports), probal_2 (years)
 * and probal_3 (quarters). A key missing from the JSON leaves its list null.
 */
public class Probal {
    /**
     * Callers iterating these lists must check for null first; an empty JSON array gives an empty
     * list instead.
     */
    public List<Probal.Data> probal_1;
    /**
     * This list has the same element type as probal_1, so the title helpers work on year and
     * quarter rows alike.
     */
    public List<Probal.Data> probal_2;
    public List<Probal.Data> probal_3;

    /**
     * One row of the balance sheet. Amounts are kept as the raw strings of the JSON; each *Percent
     * field is filled by the caller with the change against the year before (null when unknown).
     */
    public static class Data {
        @SerializedName("CURFDS")
        public String curfds;
        @SerializedName("TRADFINASSET")
        public String tradfinasset;
        @SerializedName("NOTESRECE")
        public String notesrece;
        @SerializedName("ACCORECE")
        public String accorece;
        @SerializedName("PREP")
        public String prep;
        @SerializedName("INTERECE")
        public String interece;
        @SerializedName("DIVIDRECE")
        public String dividrece;
        @SerializedName("OTHERRECE")
        public String otherrece;
        @SerializedName("INVE")
        public String inve;
        @SerializedName("EXPINONCURRASSET")
        public String expinoncurrasset;
        @SerializedName("OTHERCURRASSE")
        public String othercurrasse;
        @SerializedName("TOTCURRASSET")
        public String totcurrasset;
        @SerializedName("AVAISELLASSE")
        public String avaisellasse;
        @SerializedName("HOLDINVEDUE")
        public String holdinvedue;
        @SerializedName("LONGRECE")
        public String longrece;
        @SerializedName("EQUIINVE")
        public String equiinve;
        @SerializedName("INVEPROP")
        public String inveprop;
        @SerializedName("FIXEDASSENET")
        public String fixedassenet;
        @SerializedName("CONSPROG")
        public String consprog;
        @SerializedName("ENGIMATE")
        public String engimate;
        @SerializedName("FIXEDASSECLEA")
        public String fixedasseclea;
        @SerializedName("PRODASSE")
        public String prodasse;
        @SerializedName("HYDRASSET")
        public String hydrasset;
        @SerializedName("INTAASSET")
        public String intaasset;
        @SerializedName("DEVEEXPE")
        public String deveexpe;
        @SerializedName("GOODWILL")
        public String goodwill;
        @SerializedName("LOGPREPEXPE")
        public String logprepexpe;
        @SerializedName("DEFETAXASSET")
        public String defetaxasset;
        @SerializedName("OTHERNONCASSE")
        public String othernoncasse;
        @SerializedName("TOTALNONCASSETS")
        public String totalnoncassets;
        @SerializedName("TOTASSET")
        public String totasset;
        @SerializedName("SHORTTERMBORR")
        public String shorttermborr;
        @SerializedName("TRADFINLIAB")
        public String tradfinliab;
        @SerializedName("NOTESPAYA")
        public String notespaya;
        @SerializedName("ACCOPAYA")
        public String accopaya;
        @SerializedName("ADVAPAYM")
        public String advapaym;
        @SerializedName("COPEWORKERSAL")
        public String copeworkersal;
        @SerializedName("TAXESPAYA")
        public String taxespaya;
        @SerializedName("INTEPAYA")
        public String intepaya;
        @SerializedName("DIVIPAYA")
        public String divipaya;
        @SerializedName("OTHERPAY")
        public String otherpay;
        @SerializedName("DUENONCLIAB")
        public String duenoncliab;
        @SerializedName("OTHERCURRELIABI")
        public String othercurreliabi;
        @SerializedName("TOTALCURRLIAB")
        public String totalcurrliab;
        @SerializedName("LONGBORR")
        public String longborr;
        @SerializedName("BDSPAYA")
        public String bdspaya;
        @SerializedName("LONGPAYA")
        public String longpaya;
        @SerializedName("SPECPAYA")
        public String specpaya;
        @SerializedName("DEFEINCOTAXLIAB")
        public String defeincotaxliab;
        @SerializedName("OTHERNONCLIABI")
        public String othernoncliabi;
        @SerializedName("TOTALNONCLIAB")
        public String totalnoncliab;
        @SerializedName("TOTLIAB")
        public String totliab;
        @SerializedName("PAIDINCAPI")
        public String paidincapi;
        @SerializedName("CAPISURP")
        public String capisurp;
        @SerializedName("TREASTK")
        public String treastk;
        @SerializedName("RESE")
        public String rese;
        @SerializedName("UNDIPROF")
        public String undiprof;
        @SerializedName("PARESHARRIGH")
        public String paresharrigh;
        @SerializedName("MINYSHARRIGH")
        public String minysharrigh;
        @SerializedName("RIGHAGGR")
        public String righaggr;
        @SerializedName("TOTLIABSHAREQUI")
        public String totliabsharequi;
        /**
         * enddate drives isMiddle, isFirstQuarter, isThirdQuarter and getTransformTitle. Only its
         * last four characters decide the kind, and its first four give the year.
         */
        @SerializedName("ENDDATE")
        public String enddate;
        /**
         * naps and roediluted carry no annotation, so with Gson's default naming they are read
         * from the lower-case keys "naps" and "roediluted".
         */
        public String naps;
        public String roediluted;
        /**
         * These fields are boxed so null can mean unknown rather than 0.0. With no annotation,
         * Gson fills one only from a key spelled like the field, such as "curfdsPercent";
         * otherwise it stays null until the caller sets it.
         */
        public Double curfdsPercent;
        public Double tradfinassetPercent;
        public Double notesrecePercent;
        public Double accorecePercent;
        public Double prepPercent;
        public Double interecePercent;
        public Double dividrecePercent;
        public Double otherrecePercent;
        public Double invePercent;
        public Double expinoncurrassetPercent;
        public Double othercurrassePercent;
        public Double totcurrassetPercent;
        public Double avaisellassePercent;
        public Double holdinveduePercent;
        public Double longrecePercent;
        public Double equiinvePercent;
        public Double invepropPercent;
        public Double fixedasseimmoPercent;
        public Double consprogPercent;
        public Double engimatePercent;
        public Double fixedassecleaPercent;
        public Double prodassePercent;
        public Double hydrassetPercent;
        public Double intaassetPercent;
        public Double deveexpePercent;
        public Double goodwillPercent;
        public Double logprepexpePercent;
        public Double defetaxassetPercent;
        public Double othernoncassePercent;
        public Double totalnoncassetsPercent;
        public Double totassetPercent;
        public Double shorttermborrPercent;
        public Double tradfinliabPercent;
        public Double notespayaPercent;
        public Double accopayaPercent;
        public Double advapaymPercent;
        public Double copeworkersalPercent;
        public Double taxespayaPercent;
        public Double intepayaPercent;
        public Double divipayaPercent;
        public Double otherfeepayaPercent;
        public Double duenoncliabPercent;
        public Double othercurreliabiPercent;
        public Double totalcurrliabPercent;
        public Double longborrPercent;
        public Double bdspayaPercent;
        public Double longpayaPercent;
        public Double specpayaPercent;
        public Double defeincotaxliabPercent;
        public Double othernoncliabiPercent;
        public Double totalnoncliabPercent;
        public Double totliabPercent;
        public Double paidincapiPercent;
        public Double capisurpPercent;
        public Double treastkPercent;
        public Double resePercent;
        public Double undiprofPercent;
        public Double paresharrighPercent;
        public Double minysharrighPercent;
        public Double righaggrPercent;
        public Double totliabsharequiPercent;

        /** enddate is yyyyMMdd: "20150630" is the middle report. */
        public boolean isMiddle() {
            // endsWith looks only at the suffix, so a four-character "0630" alone also returns
            // true, and getTransformTitle then gives "0630中报".
            return enddate != null && enddate.endsWith("0630");
        }

        /**
         * The result is true only for a non-null enddate ending in "0331"; a null enddate gives
         * false instead of throwing.
         */
        public boolean isFirstQuarter() {
            return enddate != null && enddate.endsWith("0331");
        }

        /**
         * This follows the same pattern for "0930". The three suffixes differ, so at most one of
         * the checks is true for a row.
         */
        public boolean isThirdQuarter() {
            return enddate != null && enddate.endsWith("0930");
        }

        /** "20150331" gives "2015一季报", "20150630" "2015中报", "20150930" "2015三季报", else "2015年报". */
        public String getTransformTitle() {
            // The checks run in this order and the first match wins. Anything not matching, such
            // as "20151231" or even "20150101", falls through to 年报.
            if (isFirstQuarter()) {
                // Each call builds a new String and nothing is cached, so a changed enddate
                // changes the next title.
                return enddate.substring(0, 4) + "一季报";
            } else if (isMiddle()) {
                return enddate.substring(0, 4) + "中报";
            } else if (isThirdQuarter()) {
                return enddate.substring(0, 4) + "三季报";
            }
            // This needs a non-null enddate of at least four characters. A null fails all three
            // checks and then throws NullPointerException here, and a shorter string throws
            // StringIndexOutOfBoundsException.
            return enddate.substring(0, 4) + "年报";
        }
    }
}
