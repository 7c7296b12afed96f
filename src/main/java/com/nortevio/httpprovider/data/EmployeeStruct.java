/*
 * Company staff breakdown: a total plus figures by profession category and by education level.
 */
package com.nortevio.httpprovider.data;

/**
 * 公司员工结构
 */
public class EmployeeStruct {
    /**
     * Every figure is a string, so a total or sum must be parsed first, and absent values stay
     * null.
     */
    public String total;
    public Profession profession;
    public Education education;

    /**
     * 类别
     */
    public static class Profession {
        //技术生产类别
        public String technical;
        //行政管理类别
        public String admtrative;
        //销售类别
        public String sales;
        //研究类别
        public String research;
        //其它
        public String other;
        //公司生产
        public String production;
        //金融类别
        public String financial;
    }

    //学历
    public static class Education {
        public String postgrad;
        public String college;
        public String undergrad;
        public String drnum;
    }
}
