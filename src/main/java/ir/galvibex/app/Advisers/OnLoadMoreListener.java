/*
 * Callback the adapter fires when scrolling nears the list's end.
 */
package ir.galvibex.app.Advisers;

public interface OnLoadMoreListener {
    void onLoadMore();
}
