/*
 * Binds a caller-owned list of Question_linked entries to RecyclerView rows, using a question row
 * for each non-null entry and a spinner row for a null one. Because the list is shared, the
 * adapter shows whatever the caller has added and notified. With a LinearLayoutManager, the
 * constructor attaches a scroll listener that calls the registered OnLoadMoreListener once the
 * last visible row comes within visibleThreshold of the end, then stays quiet until setLoaded
 * clears the flag. Row clicks open Question_DetailActivity with the question's fields as extras;
 * tag clicks open QuestionsTagActivity for that tag.
 */
package ir.galvibex.app.questions_linked;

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

public class linked_DataAdapter extends RecyclerView.Adapter {
    /**
     * View types returned by getItemViewType: a real question row, or a progress row for a null
     * list slot.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private List<Question_linked> questionList;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    // The minimum amount of items to have below your current scroll position
// before loading more.
    private int visibleThreshold = 5;
    /**
     * Refreshed from the layout manager on every scroll event, just before the threshold test.
     */
    private int lastVisibleItem, totalItemCount;

    /**
     * Starts false, so the first scroll that reaches the threshold fires; only setLoaded sets it
     * back to false afterwards.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * The layout manager must already be set on recyclerView when this runs, or no scroll listener
     * is attached; the fragment sets it just before creating the adapter.
     */
    public linked_DataAdapter(List<Question_linked> questions, RecyclerView recyclerView) {
        questionList = questions;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView,
                                       int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();
                    // With totalItemCount 20 and lastVisibleItem 15, 20 <= 15 + 5 holds and
                    // loading begins; at lastVisibleItem 14, 20 <= 19 fails.
                    if (!loading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // The flag is raised even when no listener is registered, so later scrolls
                        // stay silent until setLoaded is called.
                        loading = true;
                    }
                }
            });
        }
    }
    @Override
    public int getItemViewType(int position) {
        // A null slot in the list stands for a progress row; any other entry is shown as a
        // question.
        return questionList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Any view type other than VIEW_ITEM gets the progress layout.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.book_list_row_linked, parent, false);

            vh = new QuestionViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.book_progress_item, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are recycled, so every text and image view is set on each bind, including blank
        // ones, to avoid showing values left over from an earlier row.
        if (holder instanceof QuestionViewHolder) {
            Question_linked singleQuestion = questionList.get(position);

            ((QuestionViewHolder) holder).BId.setText(singleQuestion.getquestion_id());
            ((QuestionViewHolder) holder).BImage.setImageUrl(singleQuestion.getquestion_img(), imageLoader);
            ((QuestionViewHolder) holder).BImage_Ostad.setImageUrl(singleQuestion.getquestion_ostad_pic(), imageLoader);
            ((QuestionViewHolder) holder).BText.setText(singleQuestion.getquestion_title());
            // An empty tag leaves its view blank; otherwise the tag is shown with a leading "#".
            // Both branches set the text so that a recycled row drops its previous tag.
            if (!singleQuestion.getquestion_tag1().equals("")){
                ((QuestionViewHolder) holder).BTag1.setText("#"+singleQuestion.getquestion_tag1());

            }else {
                ((QuestionViewHolder) holder).BTag1.setText("");
            }if (!singleQuestion.getquestion_tag2().equals("")){
                ((QuestionViewHolder) holder).BTag2.setText("#"+singleQuestion.getquestion_tag2());
            }else {
                ((QuestionViewHolder) holder).BTag2.setText("");
            }if (!singleQuestion.getquestion_tag3().equals("")){
                ((QuestionViewHolder) holder).BTag3.setText("#"+singleQuestion.getquestion_tag3());
            }else {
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
     * Called by the owner after more rows arrive, so the scroll listener can ask for the next
     * batch.
     */
    public void setLoaded() {
        loading = false;
    }
    @Override
    public int getItemCount() {
        // The count includes null progress slots, since they take up rows too.
        return questionList.size();
    }
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * The holder keeps the bound Question_linked in a public field that onBindViewHolder replaces
     * on every bind.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {

    public TextView BText,BTag1,BTag2,BTag3,BLike,BComment,BOstad,BId;
    public NetworkImageView BImage,BImage_Ostad;
    public Question_linked question;

        /**
         * The click listeners read `question` when clicked, not when created. A recycled holder
         * therefore opens whatever question was bound to it last.
         */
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

            // The font is loaded from assets each time a holder is created.
            Typeface type = Typeface.createFromAsset(v.getContext().getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf");
            BLike.setTypeface(type);
            BLike.setTextSize(12.0f);
            BComment.setTypeface(type);
            BComment.setTextSize(12.0f);
            BTag1.setTypeface(type);
            BTag1.setTextSize(12.0f);
            BTag2.setTypeface(type);
            BTag2.setTextSize(12.0f);
            BTag3.setTypeface(type);
            BTag3.setTextSize(12.0f);
            BText.setTypeface(type);
            BText.setTextSize(12.0f);
            BOstad.setTypeface(type);
            BOstad.setTextSize(12.0f);
            // Detail extras carry id, title, summary, answer, the three tags and the image; like
            // count, comment count and the ostad fields are not passed.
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
            // Each tag listener passes its raw tag, so tapping a blank tag opens
            // QuestionsTagActivity with an empty string.
            BTag1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), QuestionsTagActivity.class);
                    intent.putExtra("tag",question.getquestion_tag1());
                    v.getContext().startActivity(intent);
                }
            });

            BTag2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), QuestionsTagActivity.class);
                    intent.putExtra("tag",question.getquestion_tag2());
                    v.getContext().startActivity(intent);
                }
            });

            BTag3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), QuestionsTagActivity.class);
                    intent.putExtra("tag",question.getquestion_tag3());
                    v.getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Holder for the loading row at a null list slot; the bar is made indeterminate in
     * onBindViewHolder.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        int i =0;
        CountDownTimer mCountDownTimer;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
            progressBar.setProgress(i);
            // The timer runs 50 s with a 10 s interval and starts as soon as the holder is
            // created, whether or not it is bound. Each tick and the final onFinish raise i by one
            // and push it to the bar.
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
