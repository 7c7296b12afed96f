/*
 * Footer state commands that LoadMoreRecycleView forwards to its installed adapter.
 */
package fc.recycleview.adapter;

/**
 * @see fc.recycleview.LoadMoreAdapter
 */
public interface LoadMoreCallbacks {
    void showError();

    void showLoading();

    void showLoadedAll();

    void hideLoadMore();
}
