package fc.recycleview;

/**
 * The listener that is called when a load more is needed.
 */
public interface OnLoadMoreListener {
    /**
     * Called when more data is to be loaded.
     */
    void onLoadMore();
}
