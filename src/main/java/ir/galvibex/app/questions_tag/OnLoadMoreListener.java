/*
 * Callback run when a list scrolls near its end, to load more.
 */
package ir.galvibex.app.questions_tag;

public interface OnLoadMoreListener {
    void onLoadMore();
}
