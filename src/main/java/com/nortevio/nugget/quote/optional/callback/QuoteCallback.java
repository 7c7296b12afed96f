/*
 * Receives the price state of a quote the user selects.
 */
package com.nortevio.nugget.quote.optional.callback;

import com.nortevio.nugget.quote.PriceState;

public interface QuoteCallback {
    void onQuoteSelected(PriceState priceState);
}
