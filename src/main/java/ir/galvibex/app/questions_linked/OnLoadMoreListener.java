/*
 * Single-method callback signalling that more items should be loaded.
 */
package ir.galvibex.app.questions_linked;

public interface OnLoadMoreListener {
    void onLoadMore();
}
