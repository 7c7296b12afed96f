/*
 * Provides the layout managers for the three lists that the FullscreenController base sets up: one
 * horizontal and two with LinearLayoutManager's default vertical orientation.
 */
package com.nortevio.nugget.quote.select.multiaspectselect;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class MultiaspectLayoutFactory extends FullscreenController {

    public MultiaspectLayoutFactory(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.LayoutManager createHorizontalLayoutManager(Context context) {
        // Built vertical by default, then switched to horizontal before it is returned.
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(context);
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return horizontalLayoutManager;
    }

    @Override
    protected RecyclerView.LayoutManager createLeftLayoutManager(Context context) {
        // Left and right each get their own manager, since a RecyclerView cannot share a layout
        // manager with another.
        return new LinearLayoutManager(context);
    }

    @Override
    protected RecyclerView.LayoutManager createRightLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }
}
