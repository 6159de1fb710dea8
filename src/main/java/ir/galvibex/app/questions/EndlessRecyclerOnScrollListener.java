/*
 * Pages a list as it scrolls: each onScrolled reads the item count and the last visible position
 * from the layout manager it was given, and a loading flag lets only one page request through
 * until the count grows again.
 */
package ir.galvibex.app.questions;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once for each new page, when the list nears its end.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 2;
    private int previousTotal = 0;
    private boolean loading = true;
    private int current_page = 1;
    private LinearLayoutManager mLinearLayoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = mLinearLayoutManager.getItemCount();
        int lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();

        // loading starts true, so nothing is requested before the first page arrives; the flag
        // clears only when the count rises above the last total seen.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // With 10 items and a threshold of 2, this fires once position 7 is visible, since 7 + 2
        // >= 10 - 1.
        if (!loading && lastVisibleItem + VISIBLE_THRESHOLD >= totalItemCount - 1) {
            current_page++;
            onLoadMore(current_page);
            loading = true;
        }
    }

    public abstract void onLoadMore(int current_page);
}
