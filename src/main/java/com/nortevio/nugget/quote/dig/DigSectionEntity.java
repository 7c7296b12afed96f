/*
 * Expandable section header whose children are DigStockEntity rows; view type 2 and level 0 put it
 * at the top of the tree that the adapter's expand and collapse walk.
 */
package com.nortevio.nugget.quote.dig;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DigSectionEntity extends AbstractExpandableItem<DigStockEntity> implements MultiItemEntity {

    public String title;

    public DigSectionEntity(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public int getLevel() {
        return 0;
    }


}
