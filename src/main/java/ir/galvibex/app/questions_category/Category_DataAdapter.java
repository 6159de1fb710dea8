/*
 * Binds a list of Question_Category items to a RecyclerView. A null entry in the list is drawn as
 * a progress row, and any other entry as a question row. When the RecyclerView already has a
 * LinearLayoutManager, the constructor attaches a scroll listener. That listener calls the
 * registered OnLoadMoreListener once the last visible row comes within five rows of the end, then
 * blocks further calls until setLoaded is invoked. Tapping a question row opens
 * Question_DetailActivity with the question's fields as extras, and tapping a tag opens
 * QuestionsTagActivity for that tag.
 */
package ir.galvibex.app.questions_category;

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
import ir.galvibex.app.questions_tag.QuestionsTagActivity;

import java.util.List;

public class Category_DataAdapter extends RecyclerView.Adapter {

    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * Distance from the end that triggers loading: with 20 items and the last visible position at
     * 15, 20 <= 15 + 5 holds and onLoadMore fires.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * Gate against repeated triggers: set to true when loading fires and cleared only by
     * setLoaded.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private List<Question_Category> questionList;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    public Category_DataAdapter(List<Question_Category> questions, RecyclerView recyclerView) {
        questionList = questions;
        // The layout manager has to be set on the RecyclerView before this adapter is built;
        // otherwise no scroll listener is attached and onLoadMore never fires.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if (!loading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so later scrolls stay silent
                        // until setLoaded is called.
                        loading = true;
                    }
                }
            });
        }
    }
    @Override
    public int getItemViewType(int position) {
        // A null element marks a loading-spinner row; a caller shows one by adding null to the
        // list and notifying the adapter.
        return questionList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.book_list_row, parent, false);
            vh = new QuestionViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.book_progress_item, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof QuestionViewHolder) {
            Question_Category singleQuestion = questionList.get(position);
            ((QuestionViewHolder) holder).BId.setText(singleQuestion.getquestion_id());
            ((QuestionViewHolder) holder).BImage.setImageUrl(singleQuestion.getquestion_img(), imageLoader);
            ((QuestionViewHolder) holder).BImage_Ostad.setImageUrl(singleQuestion.getquestion_ostad_pic(), imageLoader);
            ((QuestionViewHolder) holder).BText.setText(singleQuestion.getquestion_title());
            // An empty tag shows blank text instead of a lone "#"; a non-empty tag such as "java"
            // shows "#java".
            if (!singleQuestion.getquestion_tag1().equals("")) {
                ((QuestionViewHolder) holder).BTag1.setText("#"+singleQuestion.getquestion_tag1());
            }
            else {
                ((QuestionViewHolder) holder).BTag1.setText("");
            }
            if (!singleQuestion.getquestion_tag2().equals("")) {
                ((QuestionViewHolder) holder).BTag2.setText("#"+singleQuestion.getquestion_tag2());
            }
            else {
                ((QuestionViewHolder) holder).BTag2.setText("");
            }
            if (!singleQuestion.getquestion_tag3().equals("")) {
                ((QuestionViewHolder) holder).BTag3.setText("#"+singleQuestion.getquestion_tag3());
            }
            else {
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
     * Callers invoke this after appending the next batch, so the scroll listener can trigger
     * onLoadMore again.
     */
    public void setLoaded() {
        loading = false;
    }
    @Override
    public int getItemCount() {
        return questionList.size();
    }
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        public NetworkImageView BImage,BImage_Ostad;
        public TextView BText,BId,BLike,BComment,BOstad;
        public TextView BTag1,BTag2,BTag3;
        public Question_Category question;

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
            Typeface type = Typeface.createFromAsset(v.getContext().getAssets(),"font/IRANSansWeb(FaNum)_Light.ttf");
            BLike.setTypeface(type);
            BLike.setTextSize(12);
            BComment.setTypeface(type);
            BComment.setTextSize(12);
            BTag1.setTypeface(type);
            BTag1.setTextSize(12);
            BTag2.setTypeface(type);
            BTag2.setTextSize(12);
            BTag3.setTypeface(type);
            BTag3.setTextSize(12);
            BText.setTypeface(type);
            BText.setTextSize(12);
            BOstad.setTypeface(type);
            BOstad.setTextSize(12);
            // Listeners are attached once per holder and read the question field when clicked, so
            // they always act on the item bound most recently.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(v.getContext(), Question_DetailActivity.class);
                    // Passes id, title, summary, answer, the three tags and the image URL as
                    // string extras; the teacher, like and comment fields are not sent.
                    it.putExtra("getquestion_id",question.getquestion_id());
                    it.putExtra("getquestion_title",  question.getquestion_title());
                    it.putExtra("getquestion_summary",  question.getquestion_summary());
                    it.putExtra("getquestion_answer",  question.getquestion_answer());
                    it.putExtra("getquestion_tag1",  question.getquestion_tag1());
                    it.putExtra("getquestion_tag2",  question.getquestion_tag2());
                    it.putExtra("getquestion_tag3",  question.getquestion_tag3());
                    it.putExtra("getquestion_img",  question.getquestion_img());
                    v.getContext().startActivity(it);
                }
            });
            // Each tag opens the tag screen with that tag's text, even when the tag is empty.
            BTag1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(v.getContext(), QuestionsTagActivity.class);
                    it.putExtra("tag",  question.getquestion_tag1());
                    v.getContext().startActivity(it);
                }
            });
            BTag2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(v.getContext(), QuestionsTagActivity.class);
                    it.putExtra("tag",  question.getquestion_tag2());
                    v.getContext().startActivity(it);
                }
            });
            BTag3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(v.getContext(), QuestionsTagActivity.class);
                    it.putExtra("tag",  question.getquestion_tag3());
                    v.getContext().startActivity(it);
                }
            });
        }
    }
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        /**
         * Progress value raised by the timer below, starting at 0.
         */
        int i=0;
        CountDownTimer mCountDownTimer;
        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
            progressBar.setProgress(i);
            // Runs for 50 000 ms with a tick every 10 000 ms, raising the progress by one on each
            // tick and once more on finish. onBindViewHolder switches the bar to indeterminate
            // mode, which does not draw these values.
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
            mCountDownTimer.start();
        }
    }
}
