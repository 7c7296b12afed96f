/*
 * Request body for retrieving a charge: the fixed method name plus the charge data string passed
 * to build.
 */
package com.nortevio.httpprovider.data;

/**
 * Charge查询类
 */
public class ChargeQueryParams {
    public String method = "charges.retrieve"; // 方法

    public String data;

    public static ChargeQueryParams build(String chargeData) {
        ChargeQueryParams params = new ChargeQueryParams();
        params.data = chargeData;
        return params;
    }
}
