/*
 * One ranking row of view type 2: rankName chooses how rankResult's value is shown, and
 * bottomLineHidden sets whether the row's bottom divider is visible when attached.
 */
package com.nortevio.nugget.quote.quote.entity;

import com.nortevio.ngt.quotation.data.RankResult;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * function: 组内内容
 */

public class QuoteItem implements MultiItemEntity {
    public String rankName;
    public RankResult rankResult;
    public boolean bottomLineHidden;

    public QuoteItem(String rankName, RankResult rankResult) {
        this.rankName = rankName;
        this.rankResult = rankResult;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
