package com.nortevio.ngt.quotation.socket;

/**
 * {@code Subscription} acts as a handle to cancel the subscribed symbols.
 */
public class Subscription {
   private String[] symbols;

   /** Unsubscribes the quote feeds of the symbols for this subscription. */
   public void unsubscribe() {
      // Clearing the symbols makes a second call a no-op. Without this, repeated calls would
      // remove entries belonging to other subscribers of the same names.
      if (symbols != null && symbols.length > 0) {
         QuotationSocketClient.getInstance().unsubscribe(symbols);
         symbols = null;
      }
   }

   /** Sets the symbols held by this subscription. */
   public final void setSymbols(String... symbols) {
      this.symbols = symbols;
   }
}
