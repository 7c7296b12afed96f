/*
 * Carries the sort state the fragment posts on EventBus each time it shows one.
 */
package com.nortevio.nugget.quote.optional;

import com.nortevio.nugget.quote.PriceState;

public class SortStateEvent {
    public PriceState sortState;

    public SortStateEvent(PriceState state){
        this.sortState = state;
    }
}
