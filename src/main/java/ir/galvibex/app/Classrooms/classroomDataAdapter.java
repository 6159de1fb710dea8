/*
 * Binds classroom entries to rows showing the class and teacher pictures, title, teacher, lesson
 * count, time and introduction. Each holder keeps the classroom it last displayed, and its click
 * listener copies that entry's fields into extras before starting lessonActivity. Images load
 * through the image loader shared from AppController, so all lists reuse one bitmap cache.
 */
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

    /**
     * Held by reference, not copied; whoever owns the list must call the adapter's notify methods
     * after changing it.
     */
    private List<classroom> classroomList;
    /**
     * Fetched from the application when the adapter is built; every adapter that asks gets the
     * same loader and cache.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    public classroomDataAdapter(List<classroom> classrooms, RecyclerView recyclerView) {
        classroomList = classrooms;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.classroom_list_row, parent, false);
        return new ClassroomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every view is set on each bind because holders are recycled, and a field left unset
        // would show a previous row's value. The holder's classroom field is replaced as well, so
        // a click always opens the row currently shown.
        classroom singleClassroom = classroomList.get(position);
        ((ClassroomViewHolder) holder).BImage.setImageUrl(singleClassroom.getclassroom_img(), imageLoader);
        ((ClassroomViewHolder) holder).BImage_Ostad.setImageUrl(singleClassroom.getteacher_avatar(), imageLoader);
        ((ClassroomViewHolder) holder).BTitle.setText(singleClassroom.getclassroom_title());
        ((ClassroomViewHolder) holder).BOstad.setText(singleClassroom.getteacher_classroom());
        ((ClassroomViewHolder) holder).BCountLesson.setText(singleClassroom.getcount_lesson());
        ((ClassroomViewHolder) holder).BTime.setText(singleClassroom.getclassroom_time());
        ((ClassroomViewHolder) holder).BIntro.setText(singleClassroom.getclassroom_introduction());
        ((ClassroomViewHolder) holder).classroom = singleClassroom;
    }

    @Override
    public int getItemCount() {
        return classroomList.size();
    }

    /**
     * Static, so it keeps no reference to the adapter. Its click listener reads the classroom
     * field at click time, not at construction.
     */
    public static class ClassroomViewHolder extends RecyclerView.ViewHolder {
        public TextView BTitle, BOstad, BCountLesson, BTime, BIntro;
        public NetworkImageView BImage, BImage_Ostad;
        /**
         * Null until the holder's first bind, then replaced on every bind.
         */
        public classroom classroom;

        public ClassroomViewHolder(View v) {
            super(v);
            BImage = v.findViewById(R.id.BImage);
            BImage_Ostad = v.findViewById(R.id.BImage_Ostad);
            BTitle = v.findViewById(R.id.BTitle);
            BOstad = v.findViewById(R.id.BOstad);
            BCountLesson = v.findViewById(R.id.BCountLesson);
            BTime = v.findViewById(R.id.BTime);
            BIntro = v.findViewById(R.id.BIntro);

            // Both typefaces are read from assets each time a holder is created, once per inflated
            // row rather than once per bind.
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
                    // These key names are what lessonActivity reads. Renaming one on either side
                    // makes getStringExtra there return null for that value.
                    Intent intent = new Intent(v.getContext(), lessonActivity.class);
                    intent.putExtra("intent_ClassroomId", classroom.getclassroom_id());
                    intent.putExtra("intent_BImage", classroom.getclassroom_img());
                    intent.putExtra("intent_BImage_Ostad", classroom.getteacher_avatar());
                    intent.putExtra("intent_BOstad", classroom.getteacher_classroom());
                    intent.putExtra("intent_BTitle", classroom.getclassroom_title());
                    intent.putExtra("intent_BTime", classroom.getclassroom_time());
                    intent.putExtra("intent_BCountLesson", classroom.getcount_lesson());
                    intent.putExtra("intent_BIntro", classroom.getclassroom_introduction());
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}
