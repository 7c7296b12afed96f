/*
 * Receives scroll-state changes together with the list's layout manager.
 */
package fc.recycleview.adapter;

import android.support.v7.widget.RecyclerView;

public interface ScrollStateListener {
    void onScrollStateChanged(RecyclerView.LayoutManager layoutManager, int newState);
}
