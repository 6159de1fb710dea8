/*
 * Tests the MainActivity_Mozoat screen: the first page holds ten questions, scrolling to the last
 * row brings a second page of ten, and a refused request hides the spinner and shows the error
 * toast.
 */
package ir.galvibex.app.PageActivity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import ir.galvibex.app.AppTest;
import ir.galvibex.app.MainActivity_Mozoat;
import ir.galvibex.app.R;

import org.junit.Test;

/** The topics tab, against the backend stand-in. */
public class TopicsTest extends AppTest {

    @Test
    public void theTopicsTabListsQuestionsAndLoadsTheNextPageOnScroll() {
        RecyclerView list = start(MainActivity_Mozoat.class).findViewById(R.id.my_recycler_view);
        await("first page", () -> list.getAdapter().getItemCount() == 10);
        assertEquals("کتاب کمک‌درسی خوب چطور انتخاب کنم؟", text(row(list, 0), R.id.BText));
        assertEquals("16", text(row(list, 9), R.id.BId));

        // Scrolling to the last of the ten rows brings the end of the list into view, which makes
        // the screen ask for the next page.
        list.scrollToPosition(9);
        await("second page", () -> list.getAdapter().getItemCount() == 20);
        // Ids count down across the page boundary: 16 at row 9, then 15 at row 10.
        assertEquals("15", text(row(list, 10), R.id.BId));
    }

    @Test
    public void aFailedLoadHidesTheSpinnerAndSaysSo() {
        backendDown();
        View tab = start(MainActivity_Mozoat.class).getWindow().getDecorView();
        await("the error", () -> "با خطا مواجهه شدم".equals(lastToast()));
        assertEquals(View.GONE, tab.findViewById(R.id.progressBar).getVisibility());
    }
}
