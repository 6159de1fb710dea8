/*
 * Feeds a RecyclerView of search results: each non-null Question_Search becomes a question row,
 * and each null entry becomes a loading row with a progress bar. The constructor attaches a scroll
 * listener that calls the load-more listener once the last visible row comes within five rows of
 * the end. After that it makes no further calls until setLoaded is called, so the caller must
 * append results, drop its null entry and call setLoaded after each page. Binding stores the
 * question on its holder, and the holder's click handlers read it to open a detail screen or a
 * search for one of its tags.
 */
package ir.galvibex.app.questions_search;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import ir.galvibex.app.R;
import ir.galvibex.app.app.AppController;
import ir.galvibex.app.questions.Question_DetailActivity;

import java.util.List;

public class Search_DataAdapter extends RecyclerView.Adapter {

    /**
     * View type for a question row; the loading row uses VIEW_PROG, and getItemViewType picks
     * between the two by whether the entry is null.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * The caller's list is held by reference, so rows the caller adds to it appear here once the
     * adapter is notified.
     */
    private List<Question_Search> questionList;
    /**
     * True from the moment a load is requested until setLoaded is called; while it is true,
     * scrolling requests nothing more.
     */
    private boolean loading;
    /**
     * How many rows from the end the last visible row may be before the next page is requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private OnLoadMoreListener onLoadMoreListener;

    ImageLoader imageLoader;


    public Search_DataAdapter(List<Question_Search> questions, RecyclerView recyclerView) {
        imageLoader = AppController.getInstance().getImageLoader();

        questionList = questions;

        // The listener is attached only if the RecyclerView already has a LinearLayoutManager when
        // the adapter is built, so the layout manager must be set first; otherwise no load-more
        // request is ever made.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx,
                                               int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            // Worked example: with 20 items and the last visible row at index 15,
                            // 20 <= 15 + 5 holds and a load is requested; at index 14 it does not.
                            // onScrolled fires on every scroll step, so the loading flag limits
                            // this to one request per page, and the flag is set even when no
                            // listener is registered.
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                // End has been reached
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                loading = true;
                            }
                        }
                    });
        }
    }

    // A null entry in the list stands for the loading row
    @Override
    public int getItemViewType(int position) {
        return questionList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * Question rows and the loading row inflate separate layouts, matching the two view types from
     * getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.book_list_row, parent, false);

            vh = new QuestionViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_progress_item, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than the view type. Anything that is not a
        // QuestionViewHolder is treated as the loading row.
        if (holder instanceof QuestionViewHolder) {
            // The tag getters must return non-null strings because each result is compared with
            // equals; an empty tag clears its label so no lone "#" shows, which also clears text
            // left over from a recycled row.
            Question_Search singleQuestion = questionList.get(position);
            ((QuestionViewHolder) holder).BId.setText(singleQuestion.getquestion_id());
            ((QuestionViewHolder) holder).BImage.setImageUrl(singleQuestion.getquestion_img(), imageLoader);
            ((QuestionViewHolder) holder).BImage_Ostad.setImageUrl(singleQuestion.getquestion_ostad_pic(), imageLoader);
            ((QuestionViewHolder) holder).BText.setText(singleQuestion.getquestion_title());

            if (!singleQuestion.getquestion_tag1().equals("")) {
                ((QuestionViewHolder) holder).BTag1.setText("#" + singleQuestion.getquestion_tag1());
            } else {
                ((QuestionViewHolder) holder).BTag1.setText("");
            }
            if (!singleQuestion.getquestion_tag2().equals("")) {
                ((QuestionViewHolder) holder).BTag2.setText("#" + singleQuestion.getquestion_tag2());
            } else {
                ((QuestionViewHolder) holder).BTag2.setText("");

            }
            if (!singleQuestion.getquestion_tag3().equals("")) {
                ((QuestionViewHolder) holder).BTag3.setText("#" + singleQuestion.getquestion_tag3());
            } else {
                ((QuestionViewHolder) holder).BTag3.setText("");

            }
            ((QuestionViewHolder) holder).BLike.setText(singleQuestion.getquestion_count_like() );
            ((QuestionViewHolder) holder).BComment.setText(singleQuestion.getquestion_count_comment() );
            ((QuestionViewHolder) holder).BOstad.setText(singleQuestion.getquestion_ostad_title() );
            ((QuestionViewHolder) holder).question = singleQuestion;
        } else {
            ((ProgressViewHolder) holder).progressBar
                    .setIndeterminate(true);
        }
    }

    /**
     * Must be called after each page has been added, or the scroll listener never requests
     * another.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        // Counts null loading entries too, so the loading row occupies a position like any
        // question.
        return questionList.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Holds a row's views and its bound question; the constructor styles the text views and wires
     * one click handler for the whole row and one for each tag label.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView BId;
        public TextView BLike;
        public TextView BComment;
        public TextView BTag1;
        public TextView BTag2;
        public TextView BTag3;
        public TextView BText;
        public TextView BOstad;
        public NetworkImageView BImage;
        public NetworkImageView BImage_Ostad;
        public Question_Search question;

        public QuestionViewHolder(View v) {
            super(v);
            BId = v.findViewById(R.id.BId);
            BLike = v.findViewById(R.id.BLike);
            BComment = v.findViewById(R.id.BComment);
            BTag1 = v.findViewById(R.id.BTag1);
            BTag2 = v.findViewById(R.id.BTag2);
            BTag3 = v.findViewById(R.id.BTag3);
            BText = v.findViewById(R.id.BText);
            BOstad = v.findViewById(R.id.BOstad);
            BImage = v.findViewById(R.id.BImage);
            BImage_Ostad = v.findViewById(R.id.BImage_Ostad);

            // Each text view gets the same light font, loaded from the app's assets afresh on
            // every call, and a text size of 12 sp.
            BLike.setTypeface(Typeface.createFromAsset(v.getContext().getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf"));
            BLike.setTextSize(12);

            BComment.setTypeface(Typeface.createFromAsset(v.getContext().getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf"));
            BComment.setTextSize(12);
            BTag1.setTypeface(Typeface.createFromAsset(v.getContext().getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf"));
            BTag1.setTextSize(12);

            BTag2.setTypeface(Typeface.createFromAsset(v.getContext().getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf"));
            BTag2.setTextSize(12);

            BTag3.setTypeface(Typeface.createFromAsset(v.getContext().getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf"));
            BTag3.setTextSize(12);

            BText.setTypeface(Typeface.createFromAsset(v.getContext().getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf"));
            BText.setTextSize(12);

            BOstad.setTypeface(Typeface.createFromAsset(v.getContext().getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf"));
            BOstad.setTextSize(12);

            // Opens the detail screen with the bound question's id, title, summary, answer, three
            // tags and image URL as extras keyed by their getter names; this relies on
            // onBindViewHolder having set question.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), Question_DetailActivity.class);
                    intent.putExtra("getquestion_id", question.getquestion_id());
                    intent.putExtra("getquestion_title", question.getquestion_title());
                    intent.putExtra("getquestion_summary", question.getquestion_summary());
                    intent.putExtra("getquestion_answer", question.getquestion_answer());
                    intent.putExtra("getquestion_tag1", question.getquestion_tag1());
                    intent.putExtra("getquestion_tag2", question.getquestion_tag2());
                    intent.putExtra("getquestion_tag3", question.getquestion_tag3());
                    intent.putExtra("getquestion_img", question.getquestion_img());
                    v.getContext().startActivity(intent);
                }
            });
            // Each tag label opens the search screen with its tag under the extra "tag"; a cleared
            // label stays clickable and sends its empty tag.
            BTag1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), QuestionsSearchActivity.class);
                    intent.putExtra("tag",question.getquestion_tag1());
                    v.getContext().startActivity(intent);
                }
            });
            BTag2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), QuestionsSearchActivity.class);
                    intent.putExtra("tag",question.getquestion_tag2());
                    v.getContext().startActivity(intent);
                }
            });
            BTag3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), QuestionsSearchActivity.class);
                    intent.putExtra("tag",question.getquestion_tag3());
                    v.getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Loading row whose progress value is counted up by a timer: once per 10-second tick of a
     * 50-second countdown, and once more when it finishes.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        int i = 0;
        public ProgressBar progressBar;
        CountDownTimer mCountDownTimer;


        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
            progressBar.setProgress(i);
            // The timer starts when the holder is created, not when it is bound, so a recycled
            // loading row keeps the count its timer has reached rather than starting again at
            // zero.
            mCountDownTimer = new CountDownTimer(50000, 10000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    i++;
                    progressBar.setProgress(i);

                }

                @Override
                public void onFinish() {
                    i++;
                    progressBar.setProgress(i);
                }
            };
            mCountDownTimer.start();
        }

    }

}
