package ir.galvibex.app.Classrooms;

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
import ir.galvibex.app.Lessons.lessonActivity;
import ir.galvibex.app.app.AppController;

import java.util.List;

/**
 * Adapter for the class list. A row opens the class's lessons, with the class header in the
 * extras that lessonActivity reads.
 */
public class classroomDataAdapter extends RecyclerView.Adapter {

    private List<classroom> studentList;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    public classroomDataAdapter(List<classroom> students, RecyclerView recyclerView) {
        studentList = students;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.classroom_list_row, parent, false);
        return new StudentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        classroom singleStudent = studentList.get(position);
        ((StudentViewHolder) holder).BImage.setImageUrl(singleStudent.getclassroom_img(), imageLoader);
        ((StudentViewHolder) holder).BImage_Ostad.setImageUrl(singleStudent.getteacher_avatar(), imageLoader);
        ((StudentViewHolder) holder).BTitle.setText(singleStudent.getclassroom_title());
        ((StudentViewHolder) holder).BOstad.setText(singleStudent.getteacher_classroom());
        ((StudentViewHolder) holder).BCountLesson.setText(singleStudent.getcount_lesson());
        ((StudentViewHolder) holder).BTime.setText(singleStudent.getclassroom_time());
        ((StudentViewHolder) holder).BIntro.setText(singleStudent.getclassroom_introduction());
        ((StudentViewHolder) holder).student = singleStudent;
    }

    @Override
    public int getItemCount() {
        return studentList.size();
    }

    public static class StudentViewHolder extends RecyclerView.ViewHolder {
        public TextView BTitle, BOstad, BCountLesson, BTime, BIntro;
        public NetworkImageView BImage, BImage_Ostad;
        public classroom student;

        public StudentViewHolder(View v) {
            super(v);
            BImage = v.findViewById(R.id.BImage);
            BImage_Ostad = v.findViewById(R.id.BImage_Ostad);
            BTitle = v.findViewById(R.id.BTitle);
            BOstad = v.findViewById(R.id.BOstad);
            BCountLesson = v.findViewById(R.id.BCountLesson);
            BTime = v.findViewById(R.id.BTime);
            BIntro = v.findViewById(R.id.BIntro);

            Typeface font = Typeface.createFromAsset(v.getContext().getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf");
            Typeface font_bold = Typeface.createFromAsset(v.getContext().getAssets(), "font/IRANSansWeb(FaNum)_Bold.ttf");
            BTitle.setTypeface(font_bold);
            BTitle.setTextSize(14);
            BOstad.setTypeface(font);
            BOstad.setTextSize(12);
            BCountLesson.setTypeface(font);
            BCountLesson.setTextSize(12);
            BTime.setTypeface(font);
            BTime.setTextSize(12);
            BIntro.setTypeface(font);
            BIntro.setTextSize(12);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), lessonActivity.class);
                    intent.putExtra("intent_ClassroomId", student.getclassroom_id());
                    intent.putExtra("intent_BImage", student.getclassroom_img());
                    intent.putExtra("intent_BImage_Ostad", student.getteacher_avatar());
                    intent.putExtra("intent_BOstad", student.getteacher_classroom());
                    intent.putExtra("intent_BTitle", student.getclassroom_title());
                    intent.putExtra("intent_BTime", student.getclassroom_time());
                    intent.putExtra("intent_BCountLesson", student.getcount_lesson());
                    intent.putExtra("intent_BIntro", student.getclassroom_introduction());
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}
