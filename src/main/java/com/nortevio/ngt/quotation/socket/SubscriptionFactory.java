/*
 * Turns caller symbols into the feed names the quote socket expects by adding fixed prefixes or
 * suffixes for each kind of feed. Each result goes to create, which registers the names with the
 * shared client and wraps them in a Subscription handle so they can be cancelled later.
 */
package com.nortevio.ngt.quotation.socket;

import com.nortevio.ngt.quotation.data.QuotationType;

import java.util.Arrays;

/**
 * Some utility methods for creating {@link Subscription}.
 */
public class SubscriptionFactory {
   /**
    * Creates a subscription of the quote feeds for specified symbol.
    */
   public static Subscription forStock(String symbol) {
      // Example: "sh600000" is not an index code, so it yields "sh600000", "sh600000_i",
      // "ml_sh600000" and "dpmf_sh600000"; an index code gets "_zdp" instead and no "dpmf_" name.
      return marketTypeOf(symbol) == QuotationType.INDIVIDUAL
            ? create(symbol, symbol + "_i", "ml_" + symbol, "dpmf_" + symbol)
            : create(symbol, symbol + "_zdp", "ml_" + symbol);
   }

   /** Creates a subscription for user feeds of specified ids. */
   public static Subscription forUser(String... symbols) {
      // symbols must not be null, since its length is read directly.
      String[] names = new String[symbols.length];
      for (int i = 0; i < symbols.length; i++) {
         names[i] = "usr_" + symbols[i];
      }
      return create(names);
   }

   private static String[] buildNames(boolean continuous, String... symbols) {
      String[] names = null;
      if (symbols != null && symbols.length != 0) {
         // With continuous set, each symbol takes two slots, "s_X" then "X_i"; otherwise it takes
         // one. A null or empty input returns null.
         names = new String[continuous ? symbols.length * 2 : symbols.length];
         for (int i = 0; i < symbols.length; i++) {
            if (continuous) {
               names[i * 2] = "s_" + symbols[i];
               names[i * 2 + 1] = symbols[i] + "_i";
            } else {
               names[i] = "s_" + symbols[i];
            }
         }
      }
      return names;
   }

   private static QuotationType marketTypeOf(String symbol) {
      if (symbol.startsWith("sh000") || symbol.startsWith("sz399")) {
         return QuotationType.INDEX;
      } else {
         return QuotationType.INDIVIDUAL;
      }
   }

   /** Creates a subscription for hk */
   public static Subscription forHkStock(String... symbols) {
      String[] names = new String[symbols.length];
      for (int i = 0; i < symbols.length; i++) {
         names[i] = "rt_hk" + symbols[i];
      }
      return create(names);
   }

   /** Creates a subscription for rank */
   public static Subscription forMarketRanking(String... symbols) {
      String[] names = toStockNames(symbols);
      if (names == null) {
         return create("new_all_changepercent_up", "new_all_changepercent_down",
               "stock_all_range_d_15", "new_all_turnoverrate");
      } else {
         // Grows the array by four and copies the fixed ranking names into those last four slots,
         // so ["x"] becomes "s_x" followed by the four names.
         names = Arrays.copyOf(names, names.length + 4);
         System.arraycopy(new String[] {
               "new_all_changepercent_up",
               "new_all_changepercent_down",
               "stock_all_range_d_15",
               "new_all_turnoverrate",
         }, 0, names, names.length - 4, 4);
         return create(names);
      }
   }

   /** Creates a subscription for the stock quotes of specified symbols. */
   public static Subscription forStockList(String... symbols) {
      return create(toStockNames(symbols));
   }

   /** Creates a subscription for quote feeds of specified symbols. */
   public static Subscription create(String... symbols) {
      Subscription subscription = new Subscription();
      // A null or empty input gives a handle with no symbols, whose unsubscribe does nothing, and
      // nothing is sent.
      if (symbols != null && symbols.length > 0) {
         subscription.setSymbols(symbols);
         QuotationSocketClient.getInstance().subscribe(symbols);
      }
      return subscription;
   }

   private static String[] toStockNames(String... symbols) {
     return buildNames(false, symbols);
   }
}
