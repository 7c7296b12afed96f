/*
 * Expandable header entity with a title; it reports view type 1 and level 0, so the adapter binds
 * it as a group row holding QuoteItem children.
 */
package com.nortevio.nugget.quote.quote.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GroupItem extends AbstractExpandableItem<QuoteItem> implements MultiItemEntity {
    public String title;

    public GroupItem(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
