/*
 * Single no-argument callback for asking that another batch of items be loaded.
 */
package ir.galvibex.app.questions_search;

public interface OnLoadMoreListener {
    void onLoadMore();
}
