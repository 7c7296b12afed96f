/*
 * Share-unlock entry: a type code and a data value typed as Object. The nested Data class holds
 * the unlock date, type, amounts and a date formatter.
 */
package com.nortevio.httpprovider.data;

import android.text.TextUtils;

import org.joda.time.format.DateTimeFormat;

/**
 * 股本股东,解禁信息
 */
public class CompLimskholder {

    public int type;
    public Object data;

    public static class Data {

        /**
         * '解禁日期',
         */
        public String listdate;
        /**
         * '解禁限售类型',
         */
        public String projectfeature;
        /**
         * 公告日期
         */
        public String declaredate;
        /**
         * 最新价(元）
         */
        public String newlistingpri;
        /**
         * 数量（股）
         */
        public String newlistingskamt;

        public String limeventtype;
        public String newlistingrto;

        public String newlistingval;

        /**
         * 时间
         */
        public String getLimitTime() {
            // Parses listdate as yyyyMMdd and returns yyyy-MM-dd, so 20180315 becomes 2018-03-15.
            // Empty or null gives "". Text in any other layout makes Joda-Time throw
            // IllegalArgumentException.
            if (TextUtils.isEmpty(listdate)) return "";
            return DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(listdate).toString("yyyy-MM-dd");
        }
    }
}
