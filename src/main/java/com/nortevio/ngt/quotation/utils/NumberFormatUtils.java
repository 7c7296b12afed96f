package com.nortevio.ngt.quotation.utils;

import java.math.BigDecimal;

public class NumberFormatUtils {

   /**
    * Fixed decimals, rounded HALF_UP on the decimal form of the value: 10.005 with scale 2 gives
    * "10.01". A zero value gives "--" (no data, e.g. a price not yet quoted) unless zeroIsValue is
    * set (e.g. a change of 0 prints "0.00").
    */
   public static String format(double value, boolean zeroIsValue, int scale) {
      if (value == 0 && !zeroIsValue) {
         return "--";
      }
      if (Double.isNaN(value) || Double.isInfinite(value)) {
         return "--";
      }
      return new BigDecimal(String.valueOf(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
   }
}
