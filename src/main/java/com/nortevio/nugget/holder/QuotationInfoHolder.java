package com.nortevio.nugget.holder;

import com.nortevio.ngt.quotation.data.QuotationInfo;

/**
 * EventBus event: a security's static figures from the quote feed.
 */
public class QuotationInfoHolder {
    public QuotationInfo quotationInfo;

    public QuotationInfoHolder(QuotationInfo quotationInfo) {
        this.quotationInfo = quotationInfo;
    }
}
