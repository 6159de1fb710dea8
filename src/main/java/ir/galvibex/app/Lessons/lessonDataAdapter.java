/*
 * Binds lesson entries to rows that show only a title. Each holder remembers its bound lesson, and
 * on a click it hands that lesson's link to the system as a view intent, so whichever installed
 * app handles the URI opens it.
 */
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

    private List<lesson> lessonList;

    public lessonDataAdapter(List<lesson> lessons, RecyclerView recyclerView) {
        lessonList = lessons;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lesson_list_row, parent, false);
        return new LessonViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's lesson is replaced on each bind, so a recycled row always opens the link of
        // the lesson it now shows.
        lesson singleLesson = lessonList.get(position);
        ((LessonViewHolder) holder).BTitle.setText(singleLesson.getlesson_title());
        ((LessonViewHolder) holder).lesson = singleLesson;
    }

    @Override
    public int getItemCount() {
        return lessonList.size();
    }

    public static class LessonViewHolder extends RecyclerView.ViewHolder {
        public TextView BTitle;
        public lesson lesson;

        public LessonViewHolder(View v) {
            super(v);
            BTitle = v.findViewById(R.id.BTitle);
            // The typeface is read from assets once per created holder.
            BTitle.setTypeface(Typeface.createFromAsset(v.getContext().getAssets(), "font/IRANSansWeb(FaNum)_Medium.ttf"));
            BTitle.setTextSize(14);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uri.parse accepts any string. If no installed app handles the resulting URI,
                    // startActivity throws ActivityNotFoundException.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(lesson.getlesson_name_link()));
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}
