/*
 * Turns quote numbers into display strings and price colours. Zero or missing inputs mostly become
 * "--", large amounts are scaled to 万 (10^4) or 亿 (10^8), and rises get a "+" sign. Rounding goes
 * through NumberUtils.formatDecimal, which rounds half up on the decimal string of the value. The
 * overloads that take QuotationInfo and Quotation only guard against null and pass the needed
 * fields on.
 */
package com.nortevio.ngt.quotation.utils;

import android.content.Context;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.data.QuotationType;

public class QuotationFormatter {

   /**
    * Computes the difference between curr and base.
    */
   public static float difference(float curr, float base) {
      // A zero on either side counts as missing and yields 0 instead of a difference.
      if (curr != 0 && base != 0) {
         return (float) NumberUtils.subtract2(curr, base);
      } else {
         return 0;
      }
   }

   /**
    * Rises are red, falls are green and no change is black.
    */
   public static int colorForChange(Context context, float change) {
      if (change > 0) {
         return context.getResources().getColor(R.color.price_red);
      } else if (change < 0) {
         return context.getResources().getColor(R.color.price_green);
      } else {
         return context.getResources().getColor(R.color.price_black);
      }
   }

   public static int colorForDiff(Context context, float curr, float base) {
      // A non-positive current price is treated as missing and gets the neutral colour, whatever
      // base is.
      if (curr <= 0) {
         return colorForChange(context, 0f);
      } else {
         float value = curr - base;
         return colorForChange(context, value);
      }
   }

   public static int colorForQuotation(Context context, Quotation quotation) {
      // A null quote, or a current price of exactly zero, gives the neutral colour and upDown is
      // ignored.
      if (quotation == null || quotation.now == 0f) {
         return colorForChange(context, 0f);
      } else {
         return colorForChange(context, (float) quotation.upDown);
      }
   }

   public static QuotationType marketTypeOf(Quotation quotation) {
      return marketTypeOf(quotation.getMarketCode());
   }

   public static QuotationType marketTypeOf(String symbol) {
      if (symbol.startsWith("sh000") || symbol.startsWith("sz399")) {
         return QuotationType.INDEX;
      } else {
         return QuotationType.INDIVIDUAL;
      }
   }

   public static String formatAmount(double value) {
      // Zero prints "0" here, not the "--" that formatOrDash would give; values below 10000,
      // negatives included, print with two decimals. Example: 123456 becomes "12.35万".
      if (value == 0) return "0";

      if (value < 10000) {
         return formatOrDash(value, false, 2);
      } else if (value < 100000000) {
         return formatOrDash(value / 10000.0, false, 2) + "万";
      } else {
         return formatOrDash(value / 100000000.0, false, 2) + "亿";
      }
   }

   public static String formatTurnoverYi(double volume, double price) {
      // A zero product prints "--亿", because the suffix is added after formatOrDash.
      return formatOrDash(volume * price / 10000, false, 2) + "亿";
   }

   public static String formatYi(double totalMoney, double price) {
      return formatOrDash(totalMoney * price / 10000, false, 2) + "亿";
   }

   public static String formatTurnoverRate(double value, double totalYziMoney) {
      // A zero total gives "--" instead of dividing by zero.
      return totalYziMoney == 0 ? "--" : (formatOrDash((value / (100.0 * totalYziMoney)), false, 2) + "%");
   }

   public static String formatVolumeRatio(double totalMoney, double yearTotalProfit, double price) {
      return yearTotalProfit == 0 || price == 0
              ? "--"
              : formatOrDash(price * totalMoney / (10000 * yearTotalProfit), false, 2);
   }

   /**
    * Formats the amount.
    */
   public static String formatAmountDigits(double amount, int fractionDigits) {
      String amt;
      // Unlike formatAmount, zero and negatives give "--", and formatDecimal is called directly,
      // so small positive values are never dashed. Example: 250000000 with one digit gives "2.5亿".
      if (amount <= 0)
      {
         amt = "--";
      }
      else if (amount < 10000) {
         amt = NumberUtils.formatDecimal(amount, fractionDigits);
      } else if (amount < 100000000) {
         amt = NumberUtils.formatDecimal(amount / 10000, fractionDigits);
         amt = new StringBuffer(amt).append("万").toString();
      } else {
         amt = NumberUtils.formatDecimal(amount / 100000000, fractionDigits);
         amt = new StringBuffer(amt).append("亿").toString();
      }
      return amt;
   }

   public static String formatHandCount(double volume, int code, String symbol, QuotationType type) {
      // Only the exact symbol "sh" with an index type keeps the volume as it is; every other case
      // divides by 100 before scaling.
      if ("sh".equals(symbol) && type == QuotationType.INDEX) {
         return formatAmountCompact(volume) + "手";
      } else {
         return formatAmountCompact(volume / 100) + "手";
      }
   }

   private static String formatAmountCompact(double value) {
      if (value == 0) return "0";

      // Bigger numbers get fewer decimals: 1234.5 gives "1235", 234.56 gives "234.6" and 12.345
      // gives "12.35".
      if (value < 10000) {
         if ((int) (value / 1000) != 0) {
            return formatOrDash(value, false, 0);
         } else if ((int) (value / 100) != 0) {
            return formatOrDash(value, false, 1);
         } else {
            return formatOrDash(value, false, 2);
         }
      } else if (value < 100000000) {
         // The int cast binds before the division, so these tests use the truncated value:
         // 23456789 gives "2346万", 2345678 gives "234.6万" and 123456 gives "12.35万".
         if ((int) value / 10000000 != 0) {
            return formatOrDash(value / 10000, false, 0) + "万";
         } else if ((int) value / 1000000 != 0) {
            return formatOrDash(value / 10000, false, 1) + "万";
         } else {
            return formatOrDash(value / 10000, false, 2) + "万";
         }
      } else {
         return formatOrDash(value / 100000000, false, 2) + "亿";
      }
   }

   public static String formatOrDash(double value, boolean showPlus, int fractionDigits) {
      // showPlus adds no sign here; it only forces zero to print as a number instead of "--".
      if (showPlus || value != 0) {
         return NumberUtils.formatDecimal(value, fractionDigits);
      } else {
         return "--";
      }
   }

   public static String formatPercent(double curr, boolean showPlus, int fractionDigits, boolean isHandle) {
      if (showPlus || curr != 0) {
         // isHandle adds "+" only to positive values, and zero with showPlus prints as, for
         // example, "0.00%".
         if (curr > 0 && isHandle) {
            return "+" + NumberUtils.formatDecimal(curr, fractionDigits) + "%";
         } else {
            return NumberUtils.formatDecimal(curr, fractionDigits) + "%";
         }
      } else {
         return "--";
      }
   }

   public static String formatSigned(double curr, boolean showPlus, int fractionDigits) {
      return formatPercent(curr, showPlus, fractionDigits, true);
   }

   public static String formatPercentOfRange(float curr, float base, float range, int fractionDigits) {
      if (curr <= 0 || base <= 0 || range <= 0) {
         return "--";
      } else {
         // Example: curr 11, base 10 and range 4 give 25, printed as "25.00%" with two digits.
         float percentOffset = (curr - base) / range * 100;
         return new StringBuffer(NumberUtils.formatDecimal(percentOffset, fractionDigits)).append("%").toString();
      }
   }

   /**
    * Formats the change.
    */
   public static String formatChange(float curr, float base, int fractionDigits) {
      String lastDiff;
      if (curr <= 0 || base <= 0) {
         lastDiff = "--";
      } else {
         //涨跌
         float diff = difference(curr, base);
         // Example: 10.5 against 10 gives "+0.50" with two digits; a zero difference gets no sign.
         if (diff > 0) {
            lastDiff = "+" + NumberUtils.formatDecimal(diff, fractionDigits);
         } else {
            lastDiff = NumberUtils.formatDecimal(diff, fractionDigits);
         }
      }
      return lastDiff;
   }

   public static String formatChangePercent(float curr, float base, int fractionDigits) {
      String percent;
      if (curr <= 0 || base <= 0) {
         percent = "--";
      } else {
         float p = (curr - base) / base * 100;
         // The sign follows curr > base, not p itself; 11 against 10 gives "+10.00%".
         if (curr > base) {
            percent = "+" + NumberUtils.formatDecimal(p, fractionDigits) + "%";
         } else {
            percent = NumberUtils.formatDecimal(p, fractionDigits) + "%";
         }
      }
      return percent;
   }

   public static String formatChangeTwoDecimals(float curr, float base) {
      return formatChange(curr, base, 2);
   }

   public static String formatAmountLong(long amount) {
      if (amount == 0) return "0";

      // Below 10000 the exact integer prints with no decimals; 150000000 gives "1.50亿".
      if (amount < 10000) {
         return String.valueOf(amount);
      } else if (amount < 100000000) {
         return formatOrDash(amount / 10000.0, false, 2) + "万";
      } else {
         return formatOrDash(amount / 100000000.0, false, 2) + "亿";
      }
   }

   public static String formatTotalValue(QuotationInfo info, Quotation quotation) {
      return info == null || quotation == null ? "--" : formatYi(info.totalMoney, quotation.now);
   }

   public static String formatFlowValue(QuotationInfo info, Quotation quotation) {
      return info == null || quotation == null ? "--" : formatTurnoverYi(info.flowMoney, quotation.now);
   }

   public static String formatMoneyRatio(QuotationInfo info, Quotation quotation) {
      return info == null || quotation == null ? "--" : formatVolumeRatio(info.totalMoney, info.yearTotalProfit, quotation.now);
   }

   public static String formatVolume(QuotationInfo info, Quotation quotation) {
      return info == null || quotation == null ? "--" : formatTurnoverRate(quotation.volumn, info.flowMoney);
   }

   /**
    * Formats the up/down percent of the quotation, with a plus sign when it rises.
    */
   public static String formatUpDownPercent(Quotation quotation) {
      String upDownPercent;
      if (quotation == null || quotation.now <= 0) {
         upDownPercent = "--";
      } else {
         // Because of the 0.000001 tolerance, a tiny positive change gets no "+" and prints as
         // "0.00%".
         if (NumberUtils.compareApprox(quotation.upDownPercent, 0) == 1) {
            upDownPercent = "+" + NumberUtils.formatDecimal(quotation.upDownPercent, 2) + "%";
         } else {
            upDownPercent = NumberUtils.formatDecimal(quotation.upDownPercent, 2) + "%";
         }
      }
      return upDownPercent;
   }
}
