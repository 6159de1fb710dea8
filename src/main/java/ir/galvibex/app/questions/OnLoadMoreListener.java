/*
 * Callback with one no-argument hook, onLoadMore, for requesting further items.
 */
package ir.galvibex.app.questions;

public interface OnLoadMoreListener {
    void onLoadMore();
}
