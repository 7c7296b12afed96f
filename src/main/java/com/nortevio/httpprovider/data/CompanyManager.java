/*
 * Groups company staff entries into three lists, table, vision and board. All three share the same
 * Data shape.
 */
package com.nortevio.httpprovider.data;

import java.util.List;

/**
 * 公司管理职员对象
 */
public class CompanyManager {

    //左边table列表
    public List<Data> table;
    //右边vision列表
    public List<Data> vision;
    public List<Data> board;

    /**
     * Every value, including pay, holdings and birthday, is a string, so numbers and dates must be
     * parsed by the reader.
     */
    public static class Data {

        public String rembeftax;
        public String holdafamt;
        public String enddate;
        public String cname;
        public String begindate;
        public String degree;
        public String nationality;
        public String actdutyname;
        public String resume;
        public String gender;
        public String marketvalue;
        public String birthday;
    }
}
