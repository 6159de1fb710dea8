/*
 * Feeds a RecyclerView with a paged list of the user's questions, where a null list entry stands
 * for a loading row with a progress bar. The constructor adds a scroll listener that asks the
 * registered OnLoadMoreListener for more data when the user nears the end. It then makes no
 * further request until setLoaded is called. Binding fills each row's text, answer status and
 * ostad image. It also stores the model in the holder, so a tap can send the item's fields to
 * Question_DetailActivity.
 */
package ir.galvibex.app.questions_myprofile;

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

public class Myprofile_DataAdapter extends RecyclerView.Adapter {
    /**
     * One shared image loader from AppController, used by every NetworkImageView bound here.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    private final int VIEW_ITEM=1;
    private final int VIEW_PROG=0;
    /**
     * The list is kept by reference, not copied, so items or null placeholders added to it
     * elsewhere appear here once the adapter is notified.
     */
    private List<Question_Myprofile> questionList;

    //The minimum amount of items to have below your current scroll position
    //before loading more.
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a load is requested until setLoaded runs, so continued scrolling does
     * not fire repeated requests.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;

    public Myprofile_DataAdapter(List<Question_Myprofile> questions, RecyclerView recyclerView) {
        questionList = questions;

        // Other layout managers get no scroll listener, so load-more never fires for them.
        if(recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: with 20 items and position 15 as the last visible one, 20 <= 15 +
                    // 5, so a load is requested. With position 14 last visible, 20 > 19 and
                    // nothing happens.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // The flag is set even when no listener is registered, so a listener added
                        // later is not called until setLoaded runs.
                        loading = true;
                    }
                }
            });
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Null entries map to VIEW_PROG, which produces the progress row at that position.
        return questionList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;

        if (viewType == VIEW_ITEM) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.question_my_list_row, parent, false);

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
        // Only non-null entries reach this branch, because null entries get a ProgressViewHolder.
        // The bound model is stored in the holder for its click listener.
        if (holder instanceof QuestionViewHolder) {
            Question_Myprofile singleQuestion= questionList.get(position);

            ((QuestionViewHolder) holder).BId.setText(singleQuestion.getquestion_id());
            ((QuestionViewHolder) holder).BImage_Ostad.setImageUrl(singleQuestion.getquestion_ostad_pic(), imageLoader);
            // An empty answer string shows the pending label, and any other value shows the
            // answered label.
            if(singleQuestion.getquestion_answer().equals(""))
            {
                ((QuestionViewHolder) holder).BAnsware.setText("در دست بررسی");

            }else
            {
                ((QuestionViewHolder) holder).BAnsware.setText("پاسخ داده شده");

            }

            ((QuestionViewHolder) holder).BText.setText(singleQuestion.getquestion_title());
            ((QuestionViewHolder) holder).BOstad.setText(singleQuestion.getquestion_ostad_title());
            ((QuestionViewHolder) holder).question =singleQuestion;



        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);

        }
    }

    /**
     * The owner calls this after a requested page has been added, which re-enables the threshold
     * check in onScrolled.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        // Null placeholders are counted too, so a loading row takes one position.
        return questionList.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public static class QuestionViewHolder extends RecyclerView.ViewHolder {


        /**
         * Set on every bind and read only when the row is tapped, so a tap always describes the
         * item last bound to this holder.
         */
        public Question_Myprofile question;
        public TextView BText;
        public TextView BAnsware;
        public TextView BOstad;
        public TextView BId;
        public NetworkImageView BImage_Ostad;
        public QuestionViewHolder(View v) {
            super(v);
            BId= v.findViewById( R.id.BId );
            BText = v.findViewById( R.id.BText );
            BAnsware= v.findViewById( R.id.BAnsware );
            BOstad= v.findViewById( R.id.BOstad );
            BImage_Ostad = v.findViewById( R.id.BImage_Ostad);



            // The typeface is loaded from assets separately for each field of each new holder.
            BAnsware.setTypeface( Typeface.createFromAsset(v.getContext().getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf"));
            BAnsware.setTextSize(12);
            BText.setTypeface( Typeface.createFromAsset(v.getContext().getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf"));
            BText.setTextSize(12);
            BOstad.setTypeface( Typeface.createFromAsset(v.getContext().getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf"));
            BOstad.setTextSize(12);
            // The listener is attached once per holder and reads the question field at click time,
            // so it stays correct when the holder is rebound to another item.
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

        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        int i = 0;
        CountDownTimer mCountDownTimer ;
        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
            progressBar.setProgress(i);
            // The timer runs 50 seconds with 10-second ticks. It raises the progress value by one
            // on each tick and once more on finish.
            mCountDownTimer=new CountDownTimer(50000,    10000) {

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
            // The timer starts when the holder is constructed, not when it is bound.
            mCountDownTimer.start();
        }
    }
}
