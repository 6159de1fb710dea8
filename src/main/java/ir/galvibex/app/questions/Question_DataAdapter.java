/*
 * Shows a list of Question objects as rows in a RecyclerView and appends a spinner row wherever
 * the list holds a null entry. The constructor installs a scroll listener that calls the
 * registered OnLoadMoreListener when the user nears the end, then blocks further calls until
 * setLoaded is invoked, so the caller must append results, notify the adapter and call setLoaded,
 * in that order, to allow the next page. Binding copies the question's fields into a
 * QuestionViewHolder and stores the question on it, so that its click listeners can open the
 * detail or tag screens for whatever row the holder currently shows.
 */
package ir.galvibex.app.questions;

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
import ir.galvibex.app.questions_tag.QuestionsTagActivity;

import java.util.List;

public class Question_DataAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; any value
     * other than VIEW_ITEM produces the progress row.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    private List<Question> questionList;
    /**
     * Number of rows from the end at which loading starts; with 20 items and last visible position
     * 15, 20 <= 15 + 5 holds, so the listener fires.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * Guards against repeated load requests; the scroll listener sets it and only setLoaded clears
     * it.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Shared loader from AppController, passed to both NetworkImageViews on every bind.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    /**
     * The list is held by reference, so items the caller adds to it become visible once the caller
     * notifies the adapter.
     */
    public Question_DataAdapter(List<Question> questions, RecyclerView recyclerView) {
        questionList = questions;

        // With any other layout manager, or none set yet, no scroll listener is added and
        // onLoadMore is never called.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView,
                                       int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Both values are re-read on every scroll event, including small scrolls, so
                    // the check follows the list as it grows.
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();
                    // Once loading is true, this test fails on every later scroll until setLoaded
                    // resets it.
                    if (!loading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so scrolling stays blocked
                        // until setLoaded is called.
                        loading = true;
                    }
                }
            });
        }
    }

    /**
     * Item view type comes from the entry itself, so a caller shows the spinner by adding null to
     * the list and removes it by deleting that entry.
     */
    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading row. Only non-null entries reach the QuestionViewHolder
        // binding.
        return questionList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_list_row, parent, false);

            vh = new QuestionViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_progress_item, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder type, not the position, picks the binding branch, matching the choice made in
        // onCreateViewHolder.
        if (holder instanceof QuestionViewHolder) {
            Question singleQuestion = questionList.get(position);
            // A missing image arrives as the literal text "null"; the view is hidden in that case,
            // but setImageUrl below is still called with the same value.
            if (singleQuestion.getquestion_img().equals("null")) {
                ((QuestionViewHolder) holder).BImage.setVisibility(View.GONE);
            } else {
                ((QuestionViewHolder) holder).BImage.setVisibility(View.VISIBLE);
            }
            ((QuestionViewHolder) holder).BId.setText(singleQuestion.getquestion_id());
            ((QuestionViewHolder) holder).BImage.setImageUrl(singleQuestion.getquestion_img(), imageLoader);
            ((QuestionViewHolder) holder).BImage_Ostad.setImageUrl(singleQuestion.getquestion_ostad_pic(), imageLoader);
            ((QuestionViewHolder) holder).BText.setText(singleQuestion.getquestion_title());
            // Each tag line is written in both branches so a recycled holder never keeps the
            // previous row's tag; a non-empty tag is shown with a leading "#".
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
            ((QuestionViewHolder) holder).BLike.setText(singleQuestion.getquestion_count_like());
            ((QuestionViewHolder) holder).BComment.setText(singleQuestion.getquestion_count_comment());
            ((QuestionViewHolder) holder).BOstad.setText(singleQuestion.getquestion_ostad_title());

            ((QuestionViewHolder) holder).question = singleQuestion;
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Call after the new page has been added to the list; it re-enables the scroll trigger.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * Counts null spinner entries as rows too.
     */
    @Override
    public int getItemCount() {
        return questionList.size();
    }

    /**
     * Read at scroll time, so it may be set after construction; until then a trigger only sets the
     * loading flag.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Caches the row's views once per holder so that binding only sets their text and images.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView BId, BLike, BComment, BTag1, BTag2, BTag3, BText,BOstad;
        public NetworkImageView BImage,BImage_Ostad;
        /**
         * Assigned on each bind; the click listeners read it at click time, so it is null until
         * the holder is first bound.
         */
        public Question question;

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

            // A Typeface is created from assets for each view of each new holder; most views use
            // the Light face at size 12, and the title uses Medium.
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
            BText.setTypeface(Typeface.createFromAsset(v.getContext().getAssets(), "font/IRANSansWeb(FaNum)_Medium.ttf"));
            BText.setTextSize(12);
            BOstad.setTypeface(Typeface.createFromAsset(v.getContext().getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf"));
            BOstad.setTextSize(12);

            // Listeners are attached once per holder and use the bound question, not a value
            // captured here.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extra keys match the getter names; the detail screen receives id, title,
                    // summary, answer, the three tags and the image URL.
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
            // Each tag view opens the tag screen with its own tag under the key "tag"; the
            // listener sends the raw tag text, not the "#" form shown on screen.
            BTag1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), QuestionsTagActivity.class);
                    intent.putExtra("tag", question.getquestion_tag1());
                    v.getContext().startActivity(intent);
                }
            });
            BTag2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), QuestionsTagActivity.class);
                    intent.putExtra("tag", question.getquestion_tag2());
                    v.getContext().startActivity(intent);
                }
            });
            BTag3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), QuestionsTagActivity.class);
                    intent.putExtra("tag", question.getquestion_tag3());
                    v.getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Holds the spinner row; the bind step sets the bar to indeterminate, and the timer started
     * here advances a counter as it runs.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {//Progress Bar
        int i=0;
        public ProgressBar progressBar;
        CountDownTimer mCountDownTimer;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
            progressBar.setProgress(i);
            // Runs for 50000 ms with a 10000 ms interval, adding one to the progress on each tick
            // and once more when it finishes, independent of binding.
            mCountDownTimer=new CountDownTimer(50000,10000) {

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
            // Started as soon as the holder is created, so every new progress holder runs its own
            // timer.
            mCountDownTimer.start();
        }
    }
}
