/*
 * Robolectric tests for adviserActivity. advisers() starts the screen and runs the main looper
 * until the adapter holds four rows, and the tests read those rows through AppTest.row. They check
 * which rows show the talk button, that reserve starts WebviewShow with the adviser's id and that
 * this page loads that adviser's calendar URL, and that with no active network the list is hidden
 * and the retry button starts TabHostActivity.
 */
package ir.galvibex.app.Advisers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import ir.galvibex.app.AppTest;
import ir.galvibex.app.R;
import ir.galvibex.app.TabHostActivity;
import ir.galvibex.app.page.WebviewShow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The advisers list and reserving (calendar web view), against the backend stand-in. */
public class AdvisersTest extends AppTest {

    private RecyclerView advisers() {
        adviserActivity screen = start(adviserActivity.class);
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        // The advisers answer arrives asynchronously, so the count has to be awaited; four is the
        // number of advisers the backend returns after reset.
        await("advisers", () -> list.getAdapter().getItemCount() == 4);
        return list;
    }

    @Test
    public void advisersAreListedWithTheTalkButtonOnlyForStateOne() {
        RecyclerView list = advisers();
        assertEquals("مریم احمدی", text(row(list, 0), R.id.BOstad));
        assertEquals("مشاور سلامت", text(row(list, 1), R.id.BTitle));
        int[] talk = new int[4];
        // Visibilities are gathered for all four rows first; only rows 0 and 2 are expected to
        // show the talk button.
        for (int i = 0; i < 4; i++) talk[i] = row(list, i).findViewById(R.id.BTalk).getVisibility();
        assertEquals(View.VISIBLE, talk[0]);
        assertEquals(View.GONE, talk[1]);
        assertEquals(View.VISIBLE, talk[2]);
        assertEquals(View.GONE, talk[3]);
    }

    @Test
    public void reserveOpensTheCalendarOfThatAdviser() {
        RecyclerView list = advisers();
        row(list, 2).findViewById(R.id.BRezerve).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebviewShow.class.getName(), next.getComponent().getClassName());
        // Row 2, the third adviser, carries id "3", and the same id ends the calendar URL asserted
        // below.
        assertEquals("3", next.getStringExtra("adviser_id"));
        WebviewShow page = start(WebviewShow.class, next);
        // The web view is taken as the first child of the content frame, so WebviewShow must set
        // it as the screen's whole content.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://backend.example/api/v1/advisers/calendar/3", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void offlineShowsTheNoInternetViewsAndItsButtonReopensTheMainScreen() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what ConnectivityManager reports when offline; it is set before
        // start so the screen already sees it while starting.
        shadowOf(cm).setActiveNetworkInfo(null);
        adviserActivity screen = start(adviserActivity.class);
        assertEquals(View.GONE, screen.findViewById(R.id.my_recycler_view).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_internet_txt).getVisibility());
        screen.findViewById(R.id.chock_internet).performClick();
        assertEquals(TabHostActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }
}
