package com.lorneza.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Stock detail as mapped by Gson. Numbers arrive as strings, so callers must parse them before
 * doing arithmetic.
 */
public class StockDetail {

    public String symbol;           // 股票symbol
    public String exchange;          // 交易所
    public String market;           // 所属市场
    public String name;             // 股票名称
    
    public String ei;               // exchange id，美股交易所代码为正整数，港股交易所代码为负数
    public String level;            // 股票信息使用行情类型：0：非， 1：L1，2：L2；
    @SerializedName("loan_percent")
    public String loanPercent;      // 质押率
    @SerializedName("name_en")
    public String enName;            // 股票名称（英文）
    public OpenTime open_time;
    public Ipo ipo;
    public String ttmepsxclx;           // 每股收益(TTM)
    public String ttmdivshr;            // 每股股息(TTM)
    @SerializedName("DivYield_CurTTM")
    public String divYield_curTTM;      // 股息率（TTM）
    @SerializedName("SharesOut")
    public String sharesOut;            // 总股本
    @SerializedName("SharesOutTotalFloat")
    public String sharesOutTotalFloat;  // 流通股本
    public String peexclxor;     // 市盈率(动态)
    public String aprice2bk;     // 市净率
    /**
     * Declared as Object, so Gson fills it with whatever JSON shape arrives rather than an
     * EarningRelease.
     */
    public Object earning_release;
    public List<StockEvent> events;
    public WarningInfo warning_info;
    public String price2bk;
    @SerializedName("set_reminder")
    public String reminder;             // 0：不允许订阅提醒，1：允许订阅提醒
    public String usd_cny_rate;
    public String hkd_cny_rate;
    
    public static class WarningInfo {
//        trade_msg 文本 	交易提示，当is_warning为1时展示
//        is_warning int 	是否需要交易提示，默认为0, 1：需要
//        is_start_up int 是否允许启动，默认为0, 1：允许启动APP
//        start_up_msg 文本 允许启动提示，当is_start_up为1时展示
        public String is_start_up;
        public String is_warning;
        public String start_up_msg;
        public String trade_msg;
    }
    public static class StockEvent {
//        type int 	财报类型，
//        1-业绩日期，
//        2-分红日期，
//        3-监管日期，
//        4-拆股日期
        public String type;
//        date int 	到期日，时间戳，精确到day
        public String date;
//        content String 内容
        public String content;
    }
    
    public static class EarningRelease {
        public String desc;     // 财报描述
//        action int 	0:供应商无数据 | 1:不受交易时间验证影响，如美股等 | 2:交易开盘前触发 | 3：收盘后触发
        public String action;
//        begin_time long 	action为1时该字段为空，何时发布:
//        action2,3: 　开盘前或收盘后至下次开盘前　
//        04:00:00~次日03:59:59($beginTime-86400 ~ $endTime+43200)
//        08:00:00 ~ 07:59:59($beginTime-43200 ~ $endTime+43200)
        public String begin_time;
    }
    public static class Ipo {
//        status string 证券状态，
//        NULL（查询错误）
//        NEW（新股）
//        SUSPENSION（停牌）
//        TERMINATION（删股）
//        NORMAL（上市）
        public String status;
//        disc   新股上市时间描述
        public String disc;
    }
    
    public static class OpenTime {
//        seconds: 每天开盘时间（从０点至开盘时间多少秒）
//        time: 每天开盘时间
        public String seconds;
        public String time;
    }

    // 转换为可处理的 stock

    private Stock stock;
    /**
     * Builds the Stock once and caches it. Later changes to symbol, name, level or loanPercent do
     * not reach the cached Stock. Null fields here are copied as null.
     */
    public Stock getStock() {
        if (stock == null) {
            stock = new Stock();
            stock.symbol = symbol;
            stock.exchange = exchange;
            stock.market = market;
            stock.name = name;
            stock.ei = ei;
            stock.level = level;
            // level is copied to both the stock and its icon. The icon also carries the pledge
            // ratio.
            Stock.Icon icon = new Stock.Icon();
            icon.level = level;
            icon.loanPercent = loanPercent;
            stock.icon = icon;
        }
        return stock;
    }


}
