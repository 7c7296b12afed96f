/*
 * Order reply holding the charge and trade identifiers as strings.
 */
package com.nortevio.httpprovider.data;

public class OrderResult {

    public String chargeId;
    public String tradeId;

}
