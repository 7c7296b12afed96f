/*
 * Lists market trading phases, each with an int code and a display label; fromValue maps a
 * received code back to its constant.
 */
package com.nortevio.ngt.quotation.data;

public enum  MarketStatus {
    NO_OPEN(0, "未开盘"),
    CALL_AUCTION(1, "集合竞价"),
    TRADING(2, "交易中"),
    STOP(3, "休盘中"),
    OPEN(4, "已开盘"),
    CLOSE_MARKET(5, "已收盘");

    private int value;
    private String desc;
    MarketStatus(int value, String desc){
        this.value = value;
        this.desc = desc;
    }

    /**
     * Scans the constants linearly; a code outside 0 to 5 returns null, so callers must handle
     * that case.
     */
    public static MarketStatus fromValue(int value){
        for (MarketStatus status : values()){
            if (status.value == value){
                return status;
            }
        }
        return null;
    }

    public String getDesc(){
        return desc;
    }
}
