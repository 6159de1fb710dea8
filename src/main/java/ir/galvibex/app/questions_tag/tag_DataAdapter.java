package ir.galvibex.app.questions_tag;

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

import java.util.List;

/**
 * Adapter for the questions of one tag. A row opens the question, a tag opens that tag's list.
 */
public class tag_DataAdapter extends RecyclerView.Adapter {

    private List<Question_Tag> studentList;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    public tag_DataAdapter(List<Question_Tag> students, RecyclerView recyclerView) {
        studentList = students;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_list_row, parent, false);
        return new StudentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Question_Tag singleStudent = studentList.get(position);
        // The literal text "null" marks a question without an image.
        if (singleStudent.getquestion_img().equals("null")) {
            ((StudentViewHolder) holder).BImage.setVisibility(View.GONE);
        } else {
            ((StudentViewHolder) holder).BImage.setVisibility(View.VISIBLE);
        }
        ((StudentViewHolder) holder).BId.setText(singleStudent.getquestion_id());
        ((StudentViewHolder) holder).BImage.setImageUrl(singleStudent.getquestion_img(), imageLoader);
        ((StudentViewHolder) holder).BImage_Ostad.setImageUrl(singleStudent.getquestion_ostad_pic(), imageLoader);
        ((StudentViewHolder) holder).BText.setText(singleStudent.getquestion_title());
        if (!singleStudent.getquestion_tag1().equals("")) {
            ((StudentViewHolder) holder).BTag1.setText("#" + singleStudent.getquestion_tag1());
        } else {
            ((StudentViewHolder) holder).BTag1.setText("");
        }
        if (!singleStudent.getquestion_tag2().equals("")) {
            ((StudentViewHolder) holder).BTag2.setText("#" + singleStudent.getquestion_tag2());
        } else {
            ((StudentViewHolder) holder).BTag2.setText("");
        }
        if (!singleStudent.getquestion_tag3().equals("")) {
            ((StudentViewHolder) holder).BTag3.setText("#" + singleStudent.getquestion_tag3());
        } else {
            ((StudentViewHolder) holder).BTag3.setText("");
        }
        ((StudentViewHolder) holder).BLike.setText(singleStudent.getquestion_count_like());
        ((StudentViewHolder) holder).BComment.setText(singleStudent.getquestion_count_comment());
        ((StudentViewHolder) holder).BOstad.setText(singleStudent.getquestion_ostad_title());

        ((StudentViewHolder) holder).student = singleStudent;
    }

    @Override
    public int getItemCount() {
        return studentList.size();
    }

    public static class StudentViewHolder extends RecyclerView.ViewHolder {
        public TextView BId, BLike, BComment, BTag1, BTag2, BTag3, BText, BOstad;
        public NetworkImageView BImage, BImage_Ostad;
        public Question_Tag student;

        public StudentViewHolder(View v) {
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
                    Intent intent = new Intent(v.getContext(), Question_DetailActivity.class);
                    intent.putExtra("getquestion_id", student.getquestion_id());
                    intent.putExtra("getquestion_title", student.getquestion_title());
                    intent.putExtra("getquestion_summary", student.getquestion_summary());
                    intent.putExtra("getquestion_answer", student.getquestion_answer());
                    intent.putExtra("getquestion_tag1", student.getquestion_tag1());
                    intent.putExtra("getquestion_tag2", student.getquestion_tag2());
                    intent.putExtra("getquestion_tag3", student.getquestion_tag3());
                    intent.putExtra("getquestion_img", student.getquestion_img());
                    v.getContext().startActivity(intent);
                }
            });
            BTag1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), QuestionsTagActivity.class);
                    intent.putExtra("tag", student.getquestion_tag1());
                    v.getContext().startActivity(intent);
                }
            });
            BTag2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), QuestionsTagActivity.class);
                    intent.putExtra("tag", student.getquestion_tag2());
                    v.getContext().startActivity(intent);
                }
            });
            BTag3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), QuestionsTagActivity.class);
                    intent.putExtra("tag", student.getquestion_tag3());
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}
