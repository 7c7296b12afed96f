/*
 * Request body listing named queries. Each non-null field carries a Data with the stock symbol and
 * optional type, order or table selectors. buildF10Param fills most queries with one shared Data,
 * while Builder sets only the groups a caller picks.
 */
package com.nortevio.httpprovider.data;

public class F10Param {
    public Data getShareHolder;
    public Data getOtSholder;
    public Data getShareHolderNum;
    public Data getSymbolCompare;
    public Data getComBaseInfo;
    public Data getComManagerOn;
    public Data getComManagerOff;
    public Data getIPOInfo;
    public Data getEmployeeInfo;
    public Data getComDividents;
    public Data getCashDivident;
    public Data getComProaddiss;
    public Data getComProplacing;
    public Data getProindicData;
    public Data getDbAnalysis;
    public Data getProBalsheetnew;
    public Data getCompBizscope;
    public Data getCorebizIncrto2;
    public Data getCompShareStruct;
    public Data getCompTop5;
    public Data getCompLimskholder;


    /**
     * Arguments for one query: symbol is the market code, and type, orderby and table stay null
     * unless set.
     */
    public static class Data {
        public String symbol;
        public int[] type;
        public String orderby;
        public Table table;

        /**
         * Holds the int code arrays the builder methods pass for each of the three tables.
         */
        public static class Table {
            public int[] proinc;
            public int[] probal;
            public int[] procf;
        }
    }

    /**
     * Points 18 queries at one shared Data, so changing its symbol later changes all of them.
     * getProindicData, getDbAnalysis and getProBalsheetnew stay null.
     */
    public static F10Param buildF10Param(String marketCode) {
        F10Param f10Param = new F10Param();
        Data data = new Data();
        data.symbol = marketCode;

        f10Param.getShareHolderNum = data;
        f10Param.getOtSholder = data;
        f10Param.getShareHolder = data;
        f10Param.getSymbolCompare = data;
        f10Param.getComBaseInfo = data;
        f10Param.getComManagerOn = data;
        f10Param.getComManagerOff = data;
        f10Param.getIPOInfo = data;
        f10Param.getEmployeeInfo = data;
        f10Param.getComDividents = data;
        f10Param.getCashDivident = data;
        f10Param.getComProaddiss = data;
        f10Param.getComProplacing = data;
        f10Param.getCompBizscope = data;
        f10Param.getCorebizIncrto2 = data;
        f10Param.getCompTop5 = data;
        f10Param.getCompShareStruct = data;
        f10Param.getCompLimskholder = data;
        return f10Param;
    }


    /**
     * Starts from an empty F10Param. Each with* call creates a fresh Data for the market code and
     * sets one or more queries. build returns that same instance every time, so calls made after
     * build still change it.
     */
    public static class Builder {
        private String marketCode;
        private F10Param f10Param;

        public Builder(String marketCode) {
            this.marketCode = marketCode;
            this.f10Param = new F10Param();
        }

        public F10Param build() {
            return f10Param;
        }

        /**
         * Sets five queries to one shared Data.
         */
        public Builder withStockHolder() {
            Data data = new Data();
            data.symbol = marketCode;
            f10Param.getOtSholder = data;
            f10Param.getCompShareStruct = data;
            f10Param.getShareHolder = data;
            f10Param.getShareHolderNum = data;
            f10Param.getCompLimskholder = data;
            return this;
        }

        /**
         * All four table methods write getProBalsheetnew, so only the last one called takes
         * effect. For example, withDebtData().withProfitData() sends proinc {1, 2, 3} and no
         * probal.
         */
        public Builder withDebtData() {
            Data data = new Data();
            data.symbol = marketCode;
            data.table = new Data.Table();
            data.table.probal = new int[]{1, 2};
            f10Param.getProBalsheetnew = data;
            return this;
        }

        public Builder withProfitData() {
            Data data = new Data();
            data.symbol = marketCode;
            data.table = new Data.Table();
            data.table.proinc = new int[]{1, 2, 3};
            f10Param.getProBalsheetnew = data;
            return this;
        }

        public Builder withProcfData() {
            Data data = new Data();
            data.symbol = marketCode;
            data.table = new Data.Table();
            data.table.procf = new int[]{1, 2};
            f10Param.getProBalsheetnew = data;
            return this;
        }

        /**
         * Requests code 1 from all three tables in one Data.
         */
        public Builder withFinanceTabData() {
            Data data = new Data();
            data.symbol = marketCode;
            data.table = new Data.Table();
            data.table.proinc = new int[]{1};
            data.table.probal = new int[]{1};
            data.table.procf = new int[]{1};
            f10Param.getProBalsheetnew = data;
            return this;
        }

        /**
         * The only method that sets type; the others leave it null.
         */
        public Builder withMainIndex() {
            Data data = new Data();
            data.symbol = marketCode;
            data.type = new int[]{1};
            f10Param.getProindicData = data;
            return this;
        }

        public Builder withDbAnalysis() {
            Data data = new Data();
            data.symbol = marketCode;
            f10Param.getDbAnalysis = data;
            return this;
        }

        /**
         * The dividend and cash dividend queries share one Data.
         */
        public Builder withComDividents() {
            Data data = new Data();
            data.symbol = marketCode;
            f10Param.getComDividents = data;
            f10Param.getCashDivident = data;
            return this;
        }

        /**
         * Shares one Data across four company-intro queries.
         */
        public Builder withCompanyIntro() {
            Data data = new Data();
            data.symbol = marketCode;
            f10Param.getComBaseInfo = data;
            f10Param.getIPOInfo = data;
            f10Param.getCompBizscope = data;
            f10Param.getCorebizIncrto2 = data;
            return this;
        }
    }
}
