/*
 * Binds downloaded questions to rows with an id, an optional question image, the teacher's picture
 * and name, the title, up to three tags, and like and comment counts. Each holder keeps the
 * question it last showed. Tapping the row opens Question_DetailActivity with the question's
 * fields as extras, and tapping a tag opens QuestionsTagActivity for that tag. Images come through
 * the image loader shared from AppController.
 */
package ir.galvibex.app.question_downloads;

import android.content.Intent;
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
import ir.galvibex.app.questions.Question_DetailActivity;
import ir.galvibex.app.questions_tag.QuestionsTagActivity;

import java.util.List;

/**
 * Adapter for the downloaded questions. A row opens the question, a tag opens that tag's list.
 */
public class Download_DataAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; changes show only after the owner notifies the adapter.
     */
    private List<Question_Download> questionList;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    public Download_DataAdapter(List<Question_Download> questions, RecyclerView recyclerView) {
        questionList = questions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout must contain every id the holder looks up.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_list_row, parent, false);
        return new QuestionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Visibility is set in both branches because holders are recycled; if only the hidden case
        // were set, a reused row could keep its image hidden. The URL is still passed for a
        // question without an image; the view simply stays hidden.
        Question_Download singleQuestion = questionList.get(position);
        // The literal text "null" marks a question without an image.
        if (singleQuestion.getquestion_img().equals("null")) {
            ((QuestionViewHolder) holder).BImage.setVisibility(View.GONE);
        } else {
            ((QuestionViewHolder) holder).BImage.setVisibility(View.VISIBLE);
        }
        ((QuestionViewHolder) holder).BId.setText(singleQuestion.getquestion_id());
        ((QuestionViewHolder) holder).BImage.setImageUrl(singleQuestion.getquestion_img(), imageLoader);
        ((QuestionViewHolder) holder).BImage_Ostad.setImageUrl(singleQuestion.getquestion_ostad_pic(), imageLoader);
        ((QuestionViewHolder) holder).BText.setText(singleQuestion.getquestion_title());
        // An empty tag clears the text so a recycled row does not show the previous question's
        // tag; a tag abc shows as #abc. The getter must not return null, because equals is called
        // on its result.
        if (!singleQuestion.getquestion_tag1().equals("")) {
            ((QuestionViewHolder) holder).BTag1.setText("#" + singleQuestion.getquestion_tag1());
        } else {
            ((QuestionViewHolder) holder).BTag1.setText("");
        }
        // The same rule applies to the second tag.
        if (!singleQuestion.getquestion_tag2().equals("")) {
            ((QuestionViewHolder) holder).BTag2.setText("#" + singleQuestion.getquestion_tag2());
        } else {
            ((QuestionViewHolder) holder).BTag2.setText("");
        }
        // The same rule applies to the third tag.
        if (!singleQuestion.getquestion_tag3().equals("")) {
            ((QuestionViewHolder) holder).BTag3.setText("#" + singleQuestion.getquestion_tag3());
        } else {
            ((QuestionViewHolder) holder).BTag3.setText("");
        }
        ((QuestionViewHolder) holder).BLike.setText(singleQuestion.getquestion_count_like());
        ((QuestionViewHolder) holder).BComment.setText(singleQuestion.getquestion_count_comment());
        ((QuestionViewHolder) holder).BOstad.setText(singleQuestion.getquestion_ostad_title());

        ((QuestionViewHolder) holder).question = singleQuestion;
    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }

    /**
     * Static holder; its listeners read the question field at click time, so they always act on
     * the latest bind.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView BId, BLike, BComment, BTag1, BTag2, BTag3, BText, BOstad;
        public NetworkImageView BImage, BImage_Ostad;
        /**
         * Null until the holder's first bind.
         */
        public Question_Download question;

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

            // The light face covers counts, tags and teacher; the title gets the medium face,
            // loaded separately below.
            Typeface type = Typeface.createFromAsset(v.getContext().getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf");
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
            BText.setTypeface(Typeface.createFromAsset(v.getContext().getAssets(), "font/IRANSansWeb(FaNum)_Medium.ttf"));
            BText.setTextSize(12);
            BOstad.setTypeface(type);
            BOstad.setTextSize(12);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extra keys are named after the getters and must match what
                    // Question_DetailActivity reads.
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
            // Each tag view opens the tag list for its own slot. The text shown has a leading #,
            // but the extra carries the raw tag, so #abc on screen sends abc.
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
}
