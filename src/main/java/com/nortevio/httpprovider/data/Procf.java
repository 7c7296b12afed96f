/*
 * Holds the cash-flow statement data returned by the data service, deserialized with Gson. A
 * top-level object carries three lists of the same row type, and each row is a flat record of
 * string fields, each bound to an upper-case JSON key. No value is converted during
 * deserialization: amounts, flags and dates all stay as the text the server sent. Only two helpers
 * interpret a row, and both read its end date: one turns it into a Joda DateTime and the other
 * builds a display title from its year and month-day suffix.
 */
package com.nortevio.httpprovider.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class Procf {

    /**
     * Gson fills each of the three lists from its own key (procf_1, procf_2, procf_3); a key
     * absent from the response leaves that list null, so callers must check before iterating.
     */
    @SerializedName("procf_1")
    public List<Procf.Data> procfReports;
    @SerializedName("procf_2")
    public List<Procf.Data> procfYears;
    @SerializedName("procf_3")
    public List<Procf.Data> procfQuarters;

    /**
     * One statement row; in this class each Java field name is its JSON key lower-cased, and a key
     * missing from the payload leaves the field null rather than empty.
     */
    public static class Data {
        /**
         * Expected in yyyyMMdd form, because both helper methods below depend on it:
         * getEndDateTime parses the whole string and getEnddateTitle reads its first four and last
         * four characters.
         */
        @SerializedName("ENDDATE")
        public String enddate;
        /**
         * This date and the two after it stay raw strings; nothing in this class parses them, so
         * their format is never checked here.
         */
        @SerializedName("BEGINDATE")
        public String begindate;
        @SerializedName("PUBLISHDATE")
        public String publishdate;
        @SerializedName("DECLAREDATE")
        public String declaredate;

        /**
         * The flag and code fields from here through ENTRYTIME are passed through as text; this
         * class gives none of their values any meaning.
         */
        @SerializedName("ISAUDIT")
        public String isaudit;
        @SerializedName("ISACORRECT")
        public String isacorrect;
        @SerializedName("COMPCODE")
        public String compcode;
        @SerializedName("CUR")
        public String cur;
        @SerializedName("ACCSTACODE")
        public String accstacode;
        @SerializedName("REPORTTYPE")
        public String reporttype;
        @SerializedName("REPORTYEAR")
        public String reportyear;
        @SerializedName("ISACTPUB")
        public String isactpub;
        @SerializedName("ISREALACCSTA")
        public String isrealaccsta;
        @SerializedName("REPORTDATETYPE")
        public String reportdatetype;
        @SerializedName("FINSTATMENTCODE")
        public String finstatmentcode;
        @SerializedName("DATASOURCE")
        public String datasource;
        @SerializedName("INTEGRITY")
        public String integrity;
        @SerializedName("ISVALID")
        public String isvalid;
        @SerializedName("ENTRYDATE")
        public String entrydate;
        @SerializedName("ENTRYTIME")
        public String entrytime;

        /**
         * From here on the amount fields are all strings, so an empty, null or non-numeric value
         * survives deserialization and only fails where a caller converts it to a number.
         */
        @SerializedName("RECEREDU")
        public String receredu;
        @SerializedName("REPNETINCR")
        public String repnetincr;
        @SerializedName("SAVINETR")
        public String savinetr;
        @SerializedName("DEPONETR")
        public String deponetr;
        @SerializedName("LOANNETR")
        public String loannetr;
        @SerializedName("FININSTNETR")
        public String fininstnetr;
        @SerializedName("INSNETC")
        public String insnetc;
        @SerializedName("BANKLOANNETINCR")
        public String bankloannetincr;
        @SerializedName("REALESTADEP")
        public String realestadep;
        @SerializedName("RECEOTHERBIZCASH")
        public String receotherbizcash;
        @SerializedName("BIZCASHINFL")
        public String bizcashinfl;
        @SerializedName("SUBSRECECASH")
        public String subsrececash;
        @SerializedName("PAYINVECASH")
        public String payinvecash;
        @SerializedName("LABORGETCASH")
        public String laborgetcash;
        @SerializedName("PAYWORKCASH")
        public String payworkcash;
        @SerializedName("TAXREFD")
        public String taxrefd;
        @SerializedName("PAYTAX")
        public String paytax;
        @SerializedName("SUBSPAYDIVID")
        public String subspaydivid;
        @SerializedName("PAYINTECASH")
        public String payintecash;
        @SerializedName("MANANETR")
        public String mananetr;
        @SerializedName("DISPTRADNETINCR")
        public String disptradnetincr;
        @SerializedName("PAYCOMPGOLD")
        public String paycompgold;
        @SerializedName("LABOPAYC")
        public String labopayc;
        @SerializedName("WITHINVGETCASH")
        public String withinvgetcash;
        @SerializedName("SUBSPAYNETCASH")
        public String subspaynetcash;
        @SerializedName("INVCASHOUTF")
        public String invcashoutf;
        @SerializedName("INVNETCASHFLOW")
        public String invnetcashflow;
        @SerializedName("ACQUASSETCASH")
        public String acquassetcash;
        @SerializedName("RECEFROMLOAN")
        public String recefromloan;
        @SerializedName("RECEFINCASH")
        public String recefincash;
        @SerializedName("FINCASHINFL")
        public String fincashinfl;
        @SerializedName("DEBTPAYCASH")
        public String debtpaycash;
        @SerializedName("DIVIPROFPAYCASH")
        public String diviprofpaycash;
        @SerializedName("INSPREMCASH")
        public String inspremcash;
        @SerializedName("FINCASHOUTF")
        public String fincashoutf;
        @SerializedName("FINNETCFLOW")
        public String finnetcflow;
        @SerializedName("EXPICONVBD")
        public String expiconvbd;
        @SerializedName("INCRCASHPLED")
        public String incrcashpled;
        @SerializedName("PREPEXPEDECR")
        public String prepexpedecr;
        @SerializedName("INVEREDU")
        public String inveredu;
        @SerializedName("LONGDEFEEXPENAMOR")
        public String longdefeexpenamor;
        @SerializedName("REDUCASHPLED")
        public String reducashpled;
        @SerializedName("CHARINTECASH")
        public String charintecash;
        @SerializedName("ISSBDRECECASH")
        public String issbdrececash;
        @SerializedName("UNREINVELOSS")
        public String unreinveloss;
        @SerializedName("MINYSHARRIGH")
        public String minysharrigh;
        @SerializedName("SUBSNETC")
        public String subsnetc;
        /**
         * TMSTAMP and ID sit among the amount fields but are likewise kept as plain strings with
         * no parsing.
         */
        @SerializedName("TMSTAMP")
        public String tmstamp;
        @SerializedName("ID")
        public String id;
        @SerializedName("NETPROFIT")
        public String netprofit;
        @SerializedName("INTAASSEAMOR")
        public String intaasseamor;
        @SerializedName("DEFETAXASSETDECR")
        public String defetaxassetdecr;
        @SerializedName("DEFETAXLIABINCR")
        public String defetaxliabincr;
        @SerializedName("DEFEINCOINCR")
        public String defeincoincr;
        @SerializedName("INVRECECASH")
        public String invrececash;
        @SerializedName("INVPAYC")
        public String invpayc;
        @SerializedName("FINRELACASH")
        public String finrelacash;
        @SerializedName("FINEXPE")
        public String finexpe;
        @SerializedName("INICASHBALA")
        public String inicashbala;
        @SerializedName("FINALCASHBALA")
        public String finalcashbala;
        @SerializedName("FDSBORRNETR")
        public String fdsborrnetr;
        @SerializedName("SUNEVENCASHNETR")
        public String sunevencashnetr;
        @SerializedName("VALUECHGLOSS")
        public String valuechgloss;
        @SerializedName("UNFIPARACHG")
        public String unfiparachg;
        @SerializedName("FINFIXEDASSET")
        public String finfixedasset;
        @SerializedName("CHGEXCHGCHGS")
        public String chgexchgchgs;
        @SerializedName("ASSEDEPR")
        public String assedepr;
        @SerializedName("FIXEDASSETNETC")
        public String fixedassetnetc;
        @SerializedName("ESTIDEBTS")
        public String estidebts;
        @SerializedName("OTHER")
        public String other;
        @SerializedName("DISPFIXEDASSETLOSS")
        public String dispfixedassetloss;
        @SerializedName("FIXEDASSESCRALOSS")
        public String fixedassescraloss;
        @SerializedName("INVELOSS")
        public String inveloss;
        @SerializedName("ACCREXPEINCR")
        public String accrexpeincr;
        @SerializedName("ASSEIMPA")
        public String asseimpa;
        @SerializedName("BIZCASHOUTF")
        public String bizcashoutf;
        @SerializedName("BIZNETCFLOW")
        public String biznetcflow;
        @SerializedName("CASHFINALBALA")
        public String cashfinalbala;
        @SerializedName("CASHNETI")
        public String cashneti;
        @SerializedName("CASHNETR")
        public String cashnetr;
        @SerializedName("CASHOPENBALA")
        public String cashopenbala;
        @SerializedName("DEBTINTOCAPI")
        public String debtintocapi;
        @SerializedName("EQUFINALBALA")
        public String equfinalbala;
        @SerializedName("EQUOPENBALA")
        public String equopenbala;
        @SerializedName("INVCASHINFL")
        public String invcashinfl;
        @SerializedName("INVERETUGETCASH")
        public String inveretugetcash;
        @SerializedName("LOANSNETR")
        public String loansnetr;
        /**
         * Like its neighbours, this field binds by its upper-case key.
         */
        @SerializedName("NCFPS")
        public String ncfps;
        @SerializedName("PAYACTICASH")
        public String payacticash;
        @SerializedName("PAYAINCR")
        public String payaincr;
        @SerializedName("PAYDIVICASH")
        public String paydivicash;
        @SerializedName("RECEINVCASH")
        public String receinvcash;
        /**
         * This run of fields binds the keys that start with SFORMAT; like every field here it
         * keeps the server's text unchanged.
         */
        @SerializedName("SFORMATBIZCASHINFL")
        public String sformatbizcashinfl;
        @SerializedName("SFORMATBIZCASHOUTF")
        public String sformatbizcashoutf;
        @SerializedName("SFORMATBIZNETCFLOW")
        public String sformatbiznetcflow;
        @SerializedName("SFORMATCASHNETI")
        public String sformatcashneti;
        @SerializedName("SFORMATCASHNETR")
        public String sformatcashnetr;
        @SerializedName("SFORMATFINALCASHBALA")
        public String sformatfinalcashbala;
        @SerializedName("SFORMATFINCASHINFL")
        public String sformatfincashinfl;
        @SerializedName("SFORMATFINCASHOUTF")
        public String sformatfincashoutf;
        @SerializedName("SFORMATINVCASHINFL")
        public String sformatinvcashinfl;
        @SerializedName("SFORMATINVCASHOUTF")
        public String sformatinvcashoutf;
        @SerializedName("SFORMATMANANETR")
        public String sformatmananetr;
        /**
         * This run binds the keys that start with SMERGER, again as raw strings.
         */
        @SerializedName("SMERGERBIZCASHINFL")
        public String smergerbizcashinfl;
        @SerializedName("SMERGERBIZCASHOUTF")
        public String smergerbizcashoutf;
        @SerializedName("SMERGERBIZNETCFLOW")
        public String smergerbiznetcflow;
        @SerializedName("SMERGERCASHNETI")
        public String smergercashneti;
        @SerializedName("SMERGERCASHNETR")
        public String smergercashnetr;
        @SerializedName("SMERGERFINALCASHBALA")
        public String smergerfinalcashbala;
        @SerializedName("SMERGERFINCASHINFL")
        public String smergerfincashinfl;
        @SerializedName("SMERGERFINCASHOUTF")
        public String smergerfincashoutf;
        @SerializedName("SMERGERFINNETCFLOW")
        public String smergerfinnetcflow;
        @SerializedName("SMERGERINVCASHINFL")
        public String smergerinvcashinfl;
        @SerializedName("SMERGERINVCASHOUTF")
        public String smergerinvcashoutf;
        @SerializedName("SMERGERINVNETCASHFLOW")
        public String smergerinvnetcashflow;
        @SerializedName("SMERGERMANANETR")
        public String smergermananetr;
        /**
         * This run binds the keys that start with SUNEVEN, through to SUNEVENMANANETRMS; they are
         * unparsed strings like the rest.
         */
        @SerializedName("SUNEVENBIZCASHINFL")
        public String sunevenbizcashinfl;
        @SerializedName("SUNEVENBIZCASHOUTF")
        public String sunevenbizcashoutf;
        @SerializedName("SUNEVENBIZNETCFLOW")
        public String sunevenbiznetcflow;
        @SerializedName("SUNEVENCASHNETI")
        public String sunevencashneti;
        @SerializedName("SUNEVENCASHNETIMS")
        public String sunevencashnetims;
        @SerializedName("SUNEVENFINALCASHBALA")
        public String sunevenfinalcashbala;
        @SerializedName("SUNEVENFINCASHINFL")
        public String sunevenfincashinfl;
        @SerializedName("SUNEVENFINCASHOUTF")
        public String sunevenfincashoutf;
        @SerializedName("SUNEVENFINNETCFLOW")
        public String sunevenfinnetcflow;
        @SerializedName("SUNEVENINVCASHINFL")
        public String suneveninvcashinfl;
        @SerializedName("SUNEVENINVCASHOUTF")
        public String suneveninvcashoutf;
        @SerializedName("SUNEVENINVNETCASHFLOW")
        public String suneveninvnetcashflow;
        @SerializedName("SUNEVENMANANETR")
        public String sunevenmananetr;
        @SerializedName("SUNEVENMANANETRMS")
        public String sunevenmananetrms;
        @SerializedName("TRADEPAYMNETR")
        public String tradepaymnetr;
        @SerializedName("UNSEPARACHG")
        public String unseparachg;

        /**
         * Builds a new yyyyMMdd formatter on each call and parses enddate into the start of that
         * day in the default time zone, since the pattern carries no time or zone. A null enddate
         * or text that does not match the pattern makes Joda throw instead of returning a value,
         * so callers must only use this on rows with a well-formed end date.
         */
        public DateTime getEndDateTime() {
            return DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(enddate);
        }

        /**
         * Takes the first four characters as the year and picks a label from the last four: a
         * suffix of 0331 gives the year plus 一季报 (first-quarter report), 0630 gives 中报 (interim
         * report), and 0930 gives 三季报 (third-quarter report). Any other suffix, including 1231 or
         * a malformed value, falls through to 年报 (annual report); for example "yyyy0630" yields
         * "yyyy中报". A null enddate throws at endsWith, and one shorter than four characters throws
         * at substring.
         */
        public String getEnddateTitle() {
            if (enddate.endsWith("0331")) {
                return enddate.substring(0, 4) + "一季报";
            } else if (enddate.endsWith("0630")) {
                return enddate.substring(0, 4) + "中报";
            } else if (enddate.endsWith("0930")) {
                return enddate.substring(0, 4) + "三季报";
            } else {
                return enddate.substring(0, 4) + "年报";
            }
        }
    }
}
