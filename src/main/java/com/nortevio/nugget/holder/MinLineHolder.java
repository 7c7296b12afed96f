package com.nortevio.nugget.holder;

import com.nortevio.ngt.quotation.data.MinLine;

/**
 * EventBus event: a minute line from the quote feed.
 */
public class MinLineHolder {
    public MinLine minLine;

    public MinLineHolder(MinLine minLine) {
        this.minLine = minLine;
    }
}
