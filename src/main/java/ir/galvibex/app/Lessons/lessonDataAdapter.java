package ir.galvibex.app.Lessons;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.galvibex.app.R;

import java.util.List;

/**
 * Adapter for a class's lessons. A row opens the lesson's link.
 */
public class lessonDataAdapter extends RecyclerView.Adapter {

    private List<lesson> studentList;

    public lessonDataAdapter(List<lesson> students, RecyclerView recyclerView) {
        studentList = students;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lesson_list_row, parent, false);
        return new StudentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        lesson singleStudent = studentList.get(position);
        ((StudentViewHolder) holder).BTitle.setText(singleStudent.getlesson_title());
        ((StudentViewHolder) holder).student = singleStudent;
    }

    @Override
    public int getItemCount() {
        return studentList.size();
    }

    public static class StudentViewHolder extends RecyclerView.ViewHolder {
        public TextView BTitle;
        public lesson student;

        public StudentViewHolder(View v) {
            super(v);
            BTitle = v.findViewById(R.id.BTitle);
            BTitle.setTypeface(Typeface.createFromAsset(v.getContext().getAssets(), "font/IRANSansWeb(FaNum)_Medium.ttf"));
            BTitle.setTextSize(14);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(student.getlesson_name_link()));
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}
