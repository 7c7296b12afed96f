/*
 * Shareholder row kept as raw strings. Two getters turn the strings into numbers on demand and
 * never throw on bad input: one returns null, the other returns the text unchanged.
 */
package com.nortevio.httpprovider.data;

import com.google.common.primitives.Doubles;

import java.math.BigDecimal;

public class StockHolder {
    public String shholdername;
    public String holderrto;
    public String holderamt;
    public String rank;
    public String sharestype;
    public String shholdertype;
    public String holdersumchg;   //户均或机构持股数变化（股）
    public String holdersumpre;   //户均或机构持股数（股）

    /**
     * holderrto as a number, or null when it is missing or not a number.
     */
    public Double getHolderRtoValue() {
        try {
            return Double.valueOf(holderrto);
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    public String getholderStockChanged(){
        // Doubles.tryParse returns null for text that is not a number, but it does not accept
        // null, so null is checked first.
        Double value = holdersumchg == null ? null : Doubles.tryParse(holdersumchg);
        if (value == null) {
            // Non-numeric text is shown as it is, and null stays null.
            return holdersumchg;
        }

        if (value > 0) {
            // Shown in units of 10000, rounded half-up to two places; for example, "123456" gives
            // "增持12.35" and "-5000" gives "减持0.50".
            return "增持" + new BigDecimal(value / 10000).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        } else if (value < 0) {
            return "减持" + new BigDecimal(Math.abs(value) / 10000).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        } else {
            // Zero and NaN both fail the two comparisons and land here.
            return "不变";
        }
    }
}
