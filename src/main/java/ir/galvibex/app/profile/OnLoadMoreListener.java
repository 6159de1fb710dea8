/*
 * Declares one no-argument callback, onLoadMore, for implementing classes to supply.
 */
package ir.galvibex.app.profile;

public interface OnLoadMoreListener {
    void onLoadMore();
}
