package com.nortevio.nugget.holder;

import com.nortevio.ngt.quotation.data.NWPResult;

/**
 * EventBus event: outer/inner volume of a symbol from the quote feed.
 */
public class NwpResultHolder {
    public NWPResult nwpResult;

    public NwpResultHolder(NWPResult nwpResult) {
        this.nwpResult = nwpResult;
    }
}
