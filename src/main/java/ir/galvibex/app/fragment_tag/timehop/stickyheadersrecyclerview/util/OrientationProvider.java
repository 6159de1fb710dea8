package ir.galvibex.app.fragment_tag.timehop.stickyheadersrecyclerview.util;

import android.support.v7.widget.RecyclerView;

/**
 * Provides orientation and layout direction info of a RecyclerView.
 */
public interface OrientationProvider {

    int getOrientation(RecyclerView recyclerView);

    boolean isReverseLayout(RecyclerView recyclerView);

}
