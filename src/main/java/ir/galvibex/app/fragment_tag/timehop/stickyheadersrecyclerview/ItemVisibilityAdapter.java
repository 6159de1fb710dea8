/*
 * Lets callers ask whether the item at an adapter position is currently visible.
 */
package ir.galvibex.app.fragment_tag.timehop.stickyheadersrecyclerview;

public interface ItemVisibilityAdapter {
    boolean isPositionVisible(int position);
}
