/*
 * Tests classroomActivity and lessonActivity. openClass waits for the three classes, taps a row
 * and returns the intent that tap started. lessons stores a token under "_token", starts
 * lessonActivity with that intent and waits for the given lesson count. The tests check the class
 * extras, the lesson rows, that a lesson row starts ACTION_VIEW with its link, that the register
 * button's visibility depends on the stored token, and that a failed request hides the spinner and
 * shows the error toast.
 */
package ir.galvibex.app.Classrooms;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ir.galvibex.app.AppTest;
import ir.galvibex.app.Lessons.lessonActivity;
import ir.galvibex.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The classes list and a class's lessons, against the backend stand-in. */
public class ClassroomsTest extends AppTest {

    private Intent openClass(int position) {
        classroomActivity screen = start(classroomActivity.class);
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        await("classes", () -> list.getAdapter().getItemCount() == 3);
        row(list, position).performClick();
        return nextStarted(screen);
    }

    private lessonActivity lessons(String token, int classPosition, int count) {
        Intent intent = openClass(classPosition);
        // The token is stored after the class screen and before lessonActivity starts, so the
        // lesson screen starts with it; the two tokens used below give different register
        // visibility.
        prefs().edit().putString("_token", token).commit();
        lessonActivity screen = start(lessonActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        await("lessons", () -> list.getAdapter().getItemCount() == count);
        return screen;
    }

    @Test
    public void classesAreListedAndARowOpensItsLessons() {
        Intent next = openClass(1);
        assertEquals(lessonActivity.class.getName(), next.getComponent().getClassName());
        // Row 1 is the second class; its id and lesson count are passed as strings.
        assertEquals("2", next.getStringExtra("intent_ClassroomId"));
        assertEquals("آمادگی کنکور", next.getStringExtra("intent_BTitle"));
        assertEquals("زهرا حسینی", next.getStringExtra("intent_BOstad"));
        assertEquals("2", next.getStringExtra("intent_BCountLesson"));
    }

    @Test
    public void lessonsOfTheClassAreListedAndARowOpensItsLink() {
        lessonActivity screen = lessons("tok-ali-0001", 0, 3);
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        // The header title is read from the window root, while the row titles with the same id are
        // read from a single row.
        assertEquals("روش‌های مطالعه", text(screen.getWindow().getDecorView(), R.id.BTitle));
        assertEquals("جلسه دوم: خلاصه‌نویسی", text(row(list, 1), R.id.BTitle));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.BRegister).getVisibility());
        row(list, 2).performClick();
        Intent link = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("https://galvibex.ir/lessons/3"), link.getData());
    }

    @Test
    public void registerButtonIsHiddenWhenTheUserIsNotInTheClass() {
        lessonActivity screen = lessons("tok-sara-0002", 0, 3);
        // INVISIBLE rather than GONE, so the button still takes up its space in the layout.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.BRegister).getVisibility());
    }

    @Test
    public void aFailedClassListHidesTheSpinnerAndSaysSo() {
        backendDown();
        classroomActivity screen = start(classroomActivity.class);
        await("error", () -> screen.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("با خطا مواجهه شدم", lastToast());
    }

    @Test
    public void aFailedLessonListHidesTheSpinnerAndSaysSo() {
        backendDown();
        // The intent carries only the class id, which is enough for the lessons request to be made
        // and refused.
        lessonActivity screen = start(lessonActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), lessonActivity.class).putExtra("intent_ClassroomId", "1"));
        await("error", () -> screen.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("با خطا مواجهه شدم", lastToast());
    }
}
