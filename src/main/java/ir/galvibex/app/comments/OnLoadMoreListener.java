/*
 * Callback with one no-argument hook, fired when more items should load.
 */
package ir.galvibex.app.comments;

public interface OnLoadMoreListener {
    void onLoadMore();
}
