package com.nortevio.nugget.holder;

import com.nortevio.ngt.quotation.data.Quotation;

/**
 * EventBus event: a quotation (short or long) from the quote feed.
 */
public class QuotationHolder {
    public Quotation quotation;

    public QuotationHolder(Quotation quotation) {
        this.quotation = quotation;
    }
}
