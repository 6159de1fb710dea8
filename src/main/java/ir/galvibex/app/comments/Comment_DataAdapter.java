/*
 * Displays a question's comments in a RecyclerView without any click handling. The comment list is
 * read by reference, so changes show only after the owner notifies the adapter. Writer pictures
 * load by URL through the image loader shared from AppController.
 */
package ir.galvibex.app.comments;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import ir.galvibex.app.R;
import ir.galvibex.app.app.AppController;

import java.util.List;

/**
 * Adapter for a question's comments: the writer's name and picture, and the comment.
 */
public class Comment_DataAdapter extends RecyclerView.Adapter {

    private List<Comment> commentList;
    /**
     * The shared loader from AppController, so writer pictures come from the same cache as the
     * other lists.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    public Comment_DataAdapter(List<Comment> comments, RecyclerView recyclerView) {
        commentList = comments;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comment_list_row, parent, false);
        return new CommentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // All three views are set on every bind, so a recycled row never keeps another comment's
        // name, picture or text.
        Comment singleComment = commentList.get(position);
        ((CommentViewHolder) holder).BWriter.setText(singleComment.getcomment_writer());
        ((CommentViewHolder) holder).BImage_Writer.setImageUrl(singleComment.getcomment_img(), imageLoader);
        ((CommentViewHolder) holder).BText.setText(singleComment.getcomment_text());
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        public TextView BWriter, BText;
        public NetworkImageView BImage_Writer;

        public CommentViewHolder(View v) {
            super(v);
            BWriter = v.findViewById(R.id.BWriter);
            BText = v.findViewById(R.id.BText);
            BImage_Writer = v.findViewById(R.id.BImage_Writer);

            // Read from assets once per created holder.
            Typeface font = Typeface.createFromAsset(v.getContext().getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf");
            BWriter.setTypeface(font);
            BWriter.setTextSize(12);
            // Reapplies the light face with the bold style; if the font file has no bold variant,
            // Android draws a synthetic bold. This must follow the setTypeface call above, because
            // it reads the typeface that call set.
            BWriter.setTypeface(BWriter.getTypeface(), Typeface.BOLD);
            BText.setTypeface(font);
            BText.setTextSize(12);
        }
    }
}
