/*
 * Declares how to get the header View for a RecyclerView item position, plus an invalidate call.
 */
package ir.galvibex.app.fragment_tag.timehop.stickyheadersrecyclerview.caching;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface HeaderProvider {

    View getHeader(RecyclerView parent, int position);

    void invalidate();

}
