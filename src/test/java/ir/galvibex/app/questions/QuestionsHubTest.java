/*
 * Tests the questions hub, MainActivity_Soalat, whose three tabs each hold a fragment with a
 * RecyclerView that loads ten rows at a time. When the backend fails, every tab's spinner must be
 * cleared, with one toast per tab. The toolbar's search view and menu items must start the other
 * question screens. hubList selects a tab and waits for its first page, and ids reads the id
 * column of a range of rows so that order can be compared as one list.
 */
package ir.galvibex.app.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import ir.galvibex.app.AppTest;
import ir.galvibex.app.MainActivity_Soalat;
import ir.galvibex.app.R;
import ir.galvibex.app.question_downloads.QuestionsDownloadActivity;
import ir.galvibex.app.questions_myprofile.QuestionsMyprofileActivity;
import ir.galvibex.app.questions_search.QuestionsSearchActivity;
import ir.galvibex.app.profile.Activity_LoginFragment;
import ir.galvibex.app.profile.Activity_ProfileFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The questions hub, its three paged lists and its menu. */
public class QuestionsHubTest extends AppTest {

    /** Selects the hub's tab and waits for its list's first page. */
    static RecyclerView hubList(MainActivity_Soalat hub, int tab) {
        ((TabLayout) hub.findViewById(R.id.tabs)).getTabAt(tab).select();
        // The page fragment is reached through the pager adapter's getItem. The wait checks
        // getView before the list, because the tab's view may not exist yet right after it is
        // selected.
        ViewPager pager = hub.findViewById(R.id.viewpager);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        await("tab " + tab, () -> page.getView() != null
                && ((RecyclerView) page.getView().findViewById(R.id.my_recycler_view)).getAdapter().getItemCount() > 0);
        return page.getView().findViewById(R.id.my_recycler_view);
    }

    /**
     * Collects the BId texts of rows from (inclusive) to to (exclusive); ids(list, 0, 11) gives
     * eleven ids.
     */
    private static List<String> ids(RecyclerView list, int from, int to) {
        List<String> ids = new ArrayList<>();
        for (int i = from; i < to; i++) ids.add(text(row(list, i), R.id.BId));
        return ids;
    }

    @Test
    public void eachListShowsItsFirstPageInOrderAndLoadsPage2OnScroll() {
        MainActivity_Soalat hub = start(MainActivity_Soalat.class);
        // The expected first eleven ids of each tab. Tab 0 counts down by id, while tabs 1 and 2
        // follow their own orders. Eleven, not ten, so that the first row of page 2 is checked
        // too, proving that page 2 is appended after page 1.
        String[][] expected = {
                {"25", "24", "23", "22", "21", "20", "19", "18", "17", "16", "15"},
                {"3", "11", "19", "8", "18", "1", "12", "16", "6", "14", "20"},
                {"1", "16", "8", "19", "3", "12", "23", "5", "18", "11", "2"}};
        for (int tab = 0; tab < 3; tab++) {
            RecyclerView list = hubList(hub, tab);
            // After settle the list must hold exactly one page of ten; more would mean page 2 was
            // fetched without any scroll.
            settle();
            assertEquals(10, list.getAdapter().getItemCount());
            // Scrolling to position 9, the last row of page 1, is what triggers page 2. The wait
            // accepts 20 or more rows, so one more page loading does not fail it.
            list.scrollToPosition(9);
            await("page 2 of tab " + tab, () -> list.getAdapter().getItemCount() >= 20);
            assertEquals(Arrays.asList(expected[tab]), ids(list, 0, 11));
        }
    }

    @Test
    public void aFailedPageHidesEachListsSpinnerAndSaysSo() {
        // The backend is down before the hub starts, so the first load of every tab fails.
        backendDown();
        MainActivity_Soalat hub = start(MainActivity_Soalat.class);
        ViewPager pager = hub.findViewById(R.id.viewpager);
        for (int tab = 0; tab < 3; tab++) {
            ((TabLayout) hub.findViewById(R.id.tabs)).getTabAt(tab).select();
            Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
            // Each tab's spinner must end GONE even though its load failed.
            await("spinner of tab " + tab + " hidden", () -> page.getView() != null
                    && page.getView().findViewById(R.id.progressBar).getVisibility() == View.GONE);
        }
        // Three failed loads, one per tab, give exactly three toasts; an extra or repeated failing
        // load would change this count.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("با خطا مواجهه شدم", lastToast());
    }

    @Test
    public void theMenuStartsTheQuestionScreens() {
        MainActivity_Soalat hub = start(MainActivity_Soalat.class);
        Menu menu = ((Toolbar) hub.findViewById(R.id.toolbar)).getMenu();
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("کنکور", true);
        // Submitting the query, with true as the second argument of setQuery, starts the search
        // screen with the words in its tag extra.
        Intent search = nextStarted(hub);
        assertEquals(QuestionsSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("کنکور", search.getStringExtra("tag"));

        // Menu items and the screens they must start, matched by index. While no logined flag is
        // stored, the profile item opens the login screen.
        int[] items = {R.id.action_filter, R.id.action_my_questions, R.id.action_downloads, R.id.action_profile};
        Class<?>[] screens = {FilterDialog.class, QuestionsMyprofileActivity.class, QuestionsDownloadActivity.class,
                Activity_LoginFragment.class};
        for (int i = 0; i < items.length; i++) {
            menu.performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), nextStarted(hub).getComponent().getClassName());
        }
        // Storing logined as "1" switches the same profile item to the profile screen; apply
        // updates the in-memory preferences at once, so the very next read sees it.
        prefs().edit().putString("logined", "1").apply();
        menu.performIdentifierAction(R.id.action_profile, 0);
        assertEquals(Activity_ProfileFragment.class.getName(), nextStarted(hub).getComponent().getClassName());
        // Every started intent has been consumed by the checks above, so nothing further was
        // started.
        assertNull(nextStarted(hub));
    }
}
