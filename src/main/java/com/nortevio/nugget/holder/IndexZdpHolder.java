package com.nortevio.nugget.holder;

import com.nortevio.ngt.quotation.data.IndexZdp;

/**
 * EventBus event: rise/fall/flat counts of an index's market from the quote feed.
 */
public class IndexZdpHolder {
    public IndexZdp indexZdp;

    public IndexZdpHolder(IndexZdp indexZdp) {
        this.indexZdp = indexZdp;
    }
}
