/*
 * Stock card row of view type 3 that wraps one DigData; the adapter treats position 0 as the
 * latest pick and any other value as history.
 */
package com.nortevio.nugget.quote.dig;

import com.nortevio.httpprovider.data.DigData;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DigStockEntity implements MultiItemEntity {

    public DigData digData;
    public int position;

    public DigStockEntity(DigData digData, int position) {
        this.digData = digData;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public int getItemType() {
        return 3;
    }
}
