/*
 * List row of view type 1; the dig adapter binds nothing into it.
 */
package com.nortevio.nugget.quote.dig;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DigLastEntity implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 1;
    }
}
