/*
 * Callback that the adapter invokes when scrolling nears the list's end.
 */
package ir.galvibex.app.questions_myprofile;

public interface OnLoadMoreListener {
    void onLoadMore();
}
