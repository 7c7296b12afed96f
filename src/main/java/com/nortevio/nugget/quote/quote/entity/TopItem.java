/*
 * Entity of view type 3, which the adapter binds as the quote-tile grid.
 */
package com.nortevio.nugget.quote.quote.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TopItem implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 3;
    }
}
