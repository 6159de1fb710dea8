/*
 * Feeds a RecyclerView from a list of adviser items and asks for more data as the user scrolls
 * near the end. A null entry becomes a progress row and any other entry becomes an adviser card,
 * chosen by getItemViewType and inflated in onCreateViewHolder. The adapter keeps the caller's
 * list reference, so items the owner appends are the ones it shows. The scroll listener calls
 * onLoadMore and then sets loading, and it blocks further calls until the owner runs setLoaded.
 * The card's buttons start other activities and pass the bound adviser's fields as Intent extras.
 */
package ir.galvibex.app.Advisers;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import ir.galvibex.app.R;
import ir.galvibex.app.app.AppController;
import ir.galvibex.app.messaging.LoginActivity;
import ir.galvibex.app.page.WebviewShow;

import java.util.List;

public class adviserDataAdapter extends RecyclerView.Adapter {

    /**
     * These view-type codes come back into onCreateViewHolder, so they must stay distinct.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    private List<adviser> adviserList;

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;
    /**
     * Both are refreshed on every scroll event and are read only inside the listener.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * This is true from the moment a load is triggered until setLoaded clears it, so one trigger
     * fires per page.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;

    public adviserDataAdapter(List<adviser> advisers, RecyclerView recyclerView) {
        adviserList = advisers;

        // Only a LinearLayoutManager gets the listener, so with any other layout manager
        // onLoadMore never fires.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            // Example: with 20 items and the last visible position at 15, 20 <= 15
                            // + 5 holds and a load starts, while at position 14 it does not.
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                // End has been reached
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                // This is set even when no listener is attached yet, so scrolling
                                // before setOnLoadMoreListener leaves loading stuck until
                                // setLoaded.
                                loading = true;
                            }
                        }
                    });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry stands for the trailing loading row, so the owner can add null while
        // fetching and remove it afterwards.
        return adviserList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adviser_list_row, parent, false);

            vh = new AdviserViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.book_progress_item, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdviserViewHolder) {
            // The holder keeps this item in its adviser field. The click listeners read that field
            // when clicked, so they always act on the row currently bound.
            adviser singleAdviser = adviserList.get(position);
            ((AdviserViewHolder) holder).BId.setText(singleAdviser.getadviser_id());
            ((AdviserViewHolder) holder).BImage_Ostad.setImageUrl( singleAdviser.getadviser_avatar(), imageLoader);
            ((AdviserViewHolder) holder).BOstad.setText(singleAdviser.getadviser_name()  + " " + singleAdviser.getadviser_family());
            ((AdviserViewHolder) holder).BTitle.setText(singleAdviser.getadviser_title());
            ((AdviserViewHolder) holder).BTakhasos.setText(singleAdviser.getadviser_takhasos());

            // The state must be non-null here, and any value other than "1" hides the talk button.
            if (!singleAdviser.getadviser_state().equals("1")) {
                ((AdviserViewHolder) holder).BTalk.setVisibility(View.GONE);

            } else {
                // recycled holders may still have the button hidden
                ((AdviserViewHolder) holder).BTalk.setVisibility(View.VISIBLE);
            }



            ((AdviserViewHolder) holder).adviser = singleAdviser;

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }


    }

    /**
     * The owner must call this after adding a page, otherwise the scroll listener never requests
     * another one.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        // The count includes any null placeholder, so it is the item count plus one while a load
        // is shown.
        return adviserList.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Looks up the card's views and styles them once, when the holder is created, so binding later
     * only sets text, image and visibility.
     */
    public static class AdviserViewHolder extends RecyclerView.ViewHolder {

        public TextView BId,BOstad,BTitle,Takhasos,BTakhasos;
        public NetworkImageView BImage_Ostad;
        public Button BTalk;
                public Button offline;
                public Button online;
        public Button BRezerve;

        /**
         * Each bind overwrites this, and the click listeners read it at click time rather than
         * capturing an item.
         */
        public adviser adviser;
        public AdviserViewHolder(View v) {
            super(v);
            BId = v.findViewById(R.id.BId);
            BTitle = v.findViewById(R.id.BTitle);
            BOstad = v.findViewById(R.id.BOstad);
            BImage_Ostad = v.findViewById(R.id.BImage_Ostad);
            Takhasos = v.findViewById(R.id.Takhasos);
            BTakhasos = v.findViewById(R.id.BTakhasos);
            BRezerve = v.findViewById(R.id.BRezerve);
            BTalk = v.findViewById(R.id.BTalk);

            offline = v.findViewById(R.id.offline);
            online = v.findViewById(R.id.online);

            // A typeface is loaded from assets for every holder created, not once per adapter.
            Typeface font = Typeface.createFromAsset(v.getContext().getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf");
            BTitle.setTypeface(font);
            BTitle.setTextSize(12);

            Takhasos.setTypeface(font);
            Takhasos.setTextSize(14);
            // Re-applying the current typeface with BOLD style derives a bold variant of the light
            // font loaded above.
            Takhasos.setTypeface(Takhasos.getTypeface(), Typeface.BOLD);

            BTakhasos.setTypeface(font);
            BTakhasos.setTextSize(14);
            offline.setTypeface(font);
            offline.setTextSize(12);
            online.setTypeface(font);
            online.setTextSize(12);

            BRezerve.setTypeface(font);
            BRezerve.setTextSize(14);
            BTalk.setTypeface(font);
            BTalk.setTextSize(14);
            BOstad.setTypeface(font);
            BOstad.setTextSize(15);
            BOstad.setTypeface(BOstad.getTypeface(), Typeface.BOLD);
            // On Click Listener:
            BTalk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login screen receives the username, the id, the full name joined with a
                    // space, and the type "talk".
                    Intent intent = new Intent(v.getContext(), LoginActivity.class);
                    intent.putExtra("adviser_username", adviser.getadviser_username());
                    intent.putExtra("adviser_id",adviser.getadviser_id());
                    intent.putExtra("adviser_name",adviser.getadviser_name() + " " + adviser.getadviser_family());
                    intent.putExtra("type","talk");
                    v.getContext().startActivity(intent);


                }
            });
        // calender
            BRezerve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the id and the type "calender" are passed to the web view screen.
                    Intent intent = new Intent(v.getContext(), WebviewShow.class);
                    intent.putExtra("adviser_id",adviser.getadviser_id());
                    intent.putExtra("type","calender");
                    v.getContext().startActivity(intent);


                }
            });
        }
    }





    /**
     * Each progress row owns a timer that starts as soon as the holder is built.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
CountDownTimer mCountDownTimer;

        int i = 0;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
            progressBar.setProgress(i);

            // The timer runs for 50 seconds with a tick every 10 seconds. Each tick and the final
            // finish add one to the bar's progress, so the progress moves in steps of one and ends
            // at about six.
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
    /**
     * This field initializer runs when the adapter is constructed, so the AppController singleton
     * must already exist at that point; the bind step passes it to each NetworkImageView.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

}
