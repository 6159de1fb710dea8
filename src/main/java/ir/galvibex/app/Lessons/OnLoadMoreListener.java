/*
 * Declares one no-argument callback, onLoadMore, for implementers to supply.
 */
package ir.galvibex.app.Lessons;

public interface OnLoadMoreListener {
    void onLoadMore();
}
