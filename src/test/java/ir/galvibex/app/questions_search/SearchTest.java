/*
 * Checks QuestionsSearchActivity, which lists the questions that match the words in its tag extra.
 * search starts the screen and waits for an exact row count. The tests cover a single match, a tag
 * chip in a result that starts a fresh search for that tag, a search with no match and a search
 * that fails.
 */
package ir.galvibex.app.questions_search;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ir.galvibex.app.AppTest;
import ir.galvibex.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Search questions, against the backend stand-in. */
public class SearchTest extends AppTest {

    /**
     * Starts a search for words and returns once the list holds exactly count rows. With a count
     * of 0 the wait can pass before any load finishes, so callers then wait again for the empty
     * view or the toast.
     */
    private static QuestionsSearchActivity search(String words, int count) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionsSearchActivity.class);
        intent.putExtra("tag", words);
        QuestionsSearchActivity screen = start(QuestionsSearchActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        await("results of " + words, () -> list.getAdapter().getItemCount() == count);
        return screen;
    }

    @Test
    public void aSearchListsTheMatchingQuestionsAndATagInAResultSearchesAgain() {
        QuestionsSearchActivity screen = search("کافئین", 1);
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        assertEquals("آیا کافئین به بیداری کمک می‌کند؟", text(row(list, 0), R.id.BText));
        assertEquals("#استرس", text(row(list, 0), R.id.BTag3));

        // A tag chip in a search result starts another search, not the tag screen, with the tag
        // minus its '#'.
        row(list, 0).findViewById(R.id.BTag3).performClick();
        Intent again = nextStarted(screen);
        assertEquals(QuestionsSearchActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("استرس", again.getStringExtra("tag"));

        // The tag search finds four questions, from id 20 in row 0 to id 3 in row 3.
        list = search("استرس", 4).findViewById(R.id.my_recycler_view);
        assertEquals("20", text(row(list, 0), R.id.BId));
        assertEquals("3", text(row(list, 3), R.id.BId));
    }

    @Test
    public void aSearchWithNoMatchSaysSoAndAFailedOneShowsTheError() {
        QuestionsSearchActivity screen = search("ناموجود", 0);
        await("the empty view", () -> screen.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("موردی یافت نشد", text(screen.getWindow().getDecorView(), R.id.empty_view));
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());

        backendDown();
        // With the backend down the list stays empty, so a count of 0 is met at once, and the real
        // wait is the one for the toast below.
        QuestionsSearchActivity failed = search("کافئین", 0);
        await("the error", () -> "با خطا مواجهه شدم".equals(lastToast()));
        assertEquals(View.GONE, failed.findViewById(R.id.progressBar).getVisibility());
    }
}
