/*
 * Callback the adapter fires when scrolling nears the list's end.
 */
package ir.galvibex.app.questions_category;

public interface OnLoadMoreListener {
    void onLoadMore();
}
