/*
 * Builds, in code, a table from three RecyclerViews: a fixed name column on the left and, inside
 * one HorizontalScrollView to its right, the column titles above the content, so titles and
 * content move sideways as one. Two Follow listeners mirror the vertical scrolls of the name
 * column and the content onto each other, and they share the syncing flag. Both setLayoutFactory
 * and setAdapter are needed before the three lists have managers and adapters. A ProgressBar row
 * below the table is switched by setLoadingMore.
 */
package com.nortevio.nugget.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nortevio.nugget.quote.select.multiaspectselect.FullscreenController;
import com.nortevio.nugget.quote.select.multiaspectselect.PlayerEventAdapter;

/**
 * A table that scrolls both ways: the name column on the left stays put while the column titles
 * and the content scroll sideways together; the name column and the content scroll up and down
 * together. A spinner row under the table shows while a further page loads.
 */
public class OrientationsRecyclerView extends LinearLayout {
    private final RecyclerView headerList;
    private final RecyclerView leftList;
    private final RecyclerView contentList;
    private final ProgressBar loadingMore;
    private boolean syncing;

    public OrientationsRecyclerView(Context context) {
        this(context, null);
    }

    public OrientationsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout table = new LinearLayout(context);
        table.setOrientation(HORIZONTAL);
        // Height 0 with weight 1 lets the table take all the height that the loading row below
        // leaves over.
        addView(table, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout left = new LinearLayout(context);
        left.setOrientation(VERTICAL);
        table.addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        leftList = new RecyclerView(context);

        HorizontalScrollView scroll = new HorizontalScrollView(context);
        // Width 0 with weight 1 gives the scroll area whatever width the name column leaves.
        table.addView(scroll, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        LinearLayout right = new LinearLayout(context);
        right.setOrientation(VERTICAL);
        scroll.addView(right, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        headerList = new RecyclerView(context);
        right.addView(headerList, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contentList = new RecyclerView(context);
        right.addView(contentList, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1f));
        // the name column starts level with the content: a title cell of the header's height
        final android.view.View corner = new android.view.View(context);
        // It starts at height 0; the layout listener below sets it to the header's height.
        left.addView(corner, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        left.addView(leftList, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1f));
        headerList.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(android.view.View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                // b - t is the header's new height; for example, a header laid out from 0 to 48
                // gives the corner 48 pixels. The comparison means requestLayout runs only when
                // that height actually changes, not on every header layout.
                if (corner.getLayoutParams().height != b - t) {
                    corner.getLayoutParams().height = b - t;
                    corner.requestLayout();
                }
            }
        });

        loadingMore = new ProgressBar(context);
        loadingMore.setVisibility(GONE);
        addView(loadingMore, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Each list copies its vertical scroll onto the other.
        leftList.addOnScrollListener(new Follow(contentList));
        contentList.addOnScrollListener(new Follow(leftList));
    }

    /** Scrolls the other list by what this one scrolled. */
    private class Follow extends RecyclerView.OnScrollListener {
        private final RecyclerView other;

        Follow(RecyclerView other) {
            this.other = other;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // scrollBy on the other list runs that list's own Follow at once, which would scroll
            // this list back. The shared syncing flag, set around the call, makes that nested
            // callback do nothing. dx is ignored because sideways movement comes from the
            // HorizontalScrollView.
            if (!syncing && dy != 0) {
                syncing = true;
                other.scrollBy(0, dy);
                syncing = false;
            }
        }
    }

    public void setLayoutFactory(FullscreenController factory) {
        headerList.setLayoutManager(factory.getHeaderLayoutManager());
        leftList.setLayoutManager(factory.getLeftLayoutManager());
        contentList.setLayoutManager(factory.getRightLayoutManager());
    }

    public void setAdapter(PlayerEventAdapter adapter) {
        headerList.setAdapter(adapter.getHeaderAdapter());
        leftList.setAdapter(adapter.getLeftAdapter());
        contentList.setAdapter(adapter.getContentAdapter());
    }

    /** The scrolling content list, whose scroll drives paging and the quote subscription. */
    public RecyclerView getContentRecyclerView() {
        return contentList;
    }

    public LinearLayoutManager getContentLayoutManager() {
        // The cast throws ClassCastException unless the factory gave the content list a
        // LinearLayoutManager. It returns null before setLayoutFactory has run.
        return (LinearLayoutManager) contentList.getLayoutManager();
    }

    public void setLoadingMore(boolean loading) {
        loadingMore.setVisibility(loading ? VISIBLE : GONE);
    }
}
