/*
 * Callback with one no-argument method, invoked to request loading more items.
 */
package ir.galvibex.app.Classrooms;

public interface OnLoadMoreListener {
    void onLoadMore();
}
