package ir.galvibex.app.fragment_tag.timehop.stickyheadersrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * An adapter for sticky RecyclerView headers
 * @param <VH> A subclass of {@link RecyclerView.ViewHolder} used to hold your Header views.
 */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    /**
     * Returns the header id for the item at {@code position}.
     * @param position the position of the item to return a header id for.
     * @return the header id.
     */
    long getHeaderId(int position);

    /**
     * Returns a new {@link RecyclerView.ViewHolder} to represent a header.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the headers
     * This new View should have it's layout_width set to WRAP_CONTENT and layout_height set
     * to WRAP_CONTENT. When possible developers should use the RecyclerView parent to resolve
     * the layout parameters for this view. You can do this in the following way:
     * <pre class="prettyprint">onCreateHeaderViewHolder(ViewGroup parent)
     *      View v = LayoutInflater.from(parent.getContext()).inflate (R.layout.header_item, parent, false)
     *      return new RecyclerView.ViewHolder(view) {};</pre>
     *
     * @param parent
     *        The RecyclerView for which this adapter is bound to.
     *
     * @return A new RecyclerView.ViewHolder that holds a header View.
     */
    VH onCreateHeaderViewHolder(ViewGroup parent);

    /**
     * Updates the header view to reflect the header data for the given position
     *
     * @param viewholder
     *        The RecyclerView.ViewHolder whose content should be updated to represent the header
     *        for the item at position
     * @param position
     *        The position of the item for which the view holder must bind to.
     */
    void onBindHeaderViewHolder(VH viewholder, int position);

    int getItemCount();

}
