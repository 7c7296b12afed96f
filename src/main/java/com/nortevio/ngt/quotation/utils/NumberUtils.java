package com.nortevio.ngt.quotation.utils;

import java.math.BigDecimal;

public class NumberUtils {

   /** Subtracts b from a using their decimal string forms. */
   public static double subtract2(double a, double b) {
      return new BigDecimal(String.valueOf(a)).subtract(new BigDecimal(String.valueOf(b))).doubleValue();
   }

   /**
    * Rounds HALF_UP on the decimal string form of the value, so 1.005 with scale 2 gives "1.01".
    */
   public static String formatDecimal(double value, int scale) {
      BigDecimal bigDecimal = new BigDecimal(String.valueOf(value));
      bigDecimal = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP);
      return bigDecimal.toString();
   }

   /** Rounds HALF_UP to the given number of decimals, on the decimal string form of the value. */
   public static double roundDouble(double value, int scale) {
      return new BigDecimal(String.valueOf(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
   }

   /**
    * Uses an absolute tolerance of 1e-6, regardless of the magnitude of the inputs.
    */
   public static boolean isApproxEqual(double a, double b) {
      return Math.abs(a - b) <= 0.000001;
   }

   public static int compareApprox(double a, double b) {
      return isApproxEqual(a, b) ? 0 : (a > b ? 1 : -1);
   }
}
