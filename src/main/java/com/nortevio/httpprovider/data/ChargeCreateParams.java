/*
 * Builds the request body for creating a charge: a fixed method name plus a Data payload
 * describing the order. build copies the goods price as the amount and sets the order number,
 * channel and app map. currency keeps "cny", and extra stays null.
 */
package com.nortevio.httpprovider.data;

import com.nortevio.httpprovider.data.e.PayType;

import java.util.HashMap;

public class ChargeCreateParams {
    public String method = "charges.create";
    public Data data;

    public static class Data {
        /**
         * 订单标题
         */
        public String subject;
        /**
         * 订单概要
         */
        public String body;
        /**
         * 第三方渠道
         */
        public PayType channel = PayType.WECHAT;
        /**
         * 金额
         */
        public int amount;
        /**
         * 货币类型
         */
        public String currency = "cny";
        /**
         * 商户订单号
         */
        public String order_no;
        /**
         * App 渠道参数
         */
        public HashMap app;
        /**
         * 订单额外参数
         */
        public HashMap extra;
    }

    public static ChargeCreateParams build(String order_no, PayType payType, Goods goods, User user,
                                           HashMap app) {
        ChargeCreateParams params = new ChargeCreateParams();
        Data data = new Data();
        // subject and body share one string made from uid, nickname and goods name; uid 7 and
        // goods "Pro" give "用户 7 <nickname> 购买 Pro".
        data.subject = data.body = "用户 " + user.uid + " " + user.nickname + " 购买 " + goods.name;
        data.amount = goods.price;
        data.order_no = order_no;
        data.channel = payType;
        data.app = app;
        params.data = data;
        return params;
    }

}
