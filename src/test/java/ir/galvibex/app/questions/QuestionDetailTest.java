/*
 * Tests Question_DetailActivity opened from row 3 of MainActivity_Soalat's recent list. It checks
 * the title, text, tags and answer page, and that a tag opens QuestionsTagActivity. It checks that
 * likes and downloads count once, both share paths, and the two ViewPager tabs: AnswareFragment
 * and QuestionsLinkedFragment, which loads related questions. Counts are read back by posting
 * forms to the questions PHP endpoints and parsing the questions array of the JSON reply.
 */
package ir.galvibex.app.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import ir.galvibex.app.AppTest;
import ir.galvibex.app.MainActivity_Soalat;
import ir.galvibex.app.R;
import ir.galvibex.app.fragment_question.AnswareFragment;
import ir.galvibex.app.questions_linked.QuestionsLinkedFragment;
import ir.galvibex.app.questions_tag.QuestionsTagActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** A question's detail, opened from a row of the hub's recent list. */
public class QuestionDetailTest extends AppTest {

    /**
     * Text and answer of the question at recent row 3; the WebView page and both shared texts must
     * contain them.
     */
    private static final String QUESTION = "دوستانم پشت سر دیگران حرف می‌زنند.";
    private static final String ANSWER = "عیب را به خود شخص و در خلوت بگویید، نه پشت سرش.";

    /**
     * Package-private so other tests in the package can use it. It clicks the row and starts the
     * detail screen from the intent the hub built.
     */
    static Question_DetailActivity detail(int recentRow) {
        MainActivity_Soalat hub = start(MainActivity_Soalat.class);
        row(QuestionsHubTest.hubList(hub, 0), recentRow).performClick();
        return start(Question_DetailActivity.class, nextStarted(hub));
    }

    private static JSONArray questions(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://questions.example/app/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Only the questions array is returned; a reply without it throws a JSONException.
        return new JSONObject(body).getJSONArray("questions");
    }

    private static List<String> mostDownloadedPage2() throws Exception {
        // Keeps the ids of page 2 of the most-downloaded list in order, so callers compare ranking
        // and not just membership.
        JSONArray page = questions("get_download_questions.php", "page_number=2");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < page.length(); i++) ids.add(page.getJSONObject(i).getString("question_id"));
        return ids;
    }

    private static Fragment tab(Question_DetailActivity detail, int position) {
        ViewPager pager = detail.findViewById(R.id.viewpager);
        // Tests read getView() of the returned fragment, so getItem must hand back the fragment
        // already attached to the pager, not a fresh instance.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    @Test
    public void showsTheQuestionAndATagOpensItsList() {
        Question_DetailActivity detail = detail(3);
        View screen = detail.getWindow().getDecorView();
        assertEquals("آیا گفتن عیب دیگران درست است؟", text(screen, R.id.BTitle));
        assertEquals(QUESTION, text(screen, R.id.BText));
        assertEquals("#صداقت", text(screen, R.id.BTag1));
        assertEquals("#دوستی", text(screen, R.id.BTag2));
        // The question has only two tags, so the third tag view is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.BTag3).getVisibility());
        String page = shadowOf((WebView) detail.findViewById(R.id.BAnsware)).getLastLoadDataWithBaseURL().data;
        // page is the HTML passed to loadDataWithBaseURL, and doubles as the failure message.
        assertTrue(page, page.contains(QUESTION) && page.contains(ANSWER));
        detail.findViewById(R.id.BTag2).performClick();
        Intent tag = nextStarted(detail);
        assertEquals(QuestionsTagActivity.class.getName(), tag.getComponent().getClassName());
        // The tag extra drops the leading # shown on the button.
        assertEquals("دوستی", tag.getStringExtra("tag"));
    }

    @Test
    public void likeAndDownloadCountOnceAndAreRemembered() throws Exception {
        Question_DetailActivity detail = detail(3);
        // Each button is clicked twice on one screen and once more on a fresh one, yet each must
        // count only once: question 22's likes end at 6 and the download ranking below reflects a
        // single download.
        for (int i = 0; i < 2; i++) {
            detail.findViewById(R.id.fave).performClick();
            detail.findViewById(R.id.download).performClick();
        }
        // Lets the first screen's requests land before a second detail screen opens.
        settle();
        Question_DetailActivity again = detail(3);
        again.findViewById(R.id.fave).performClick();
        again.findViewById(R.id.download).performClick();
        settle();
        assertEquals("6", questions("get_question.php", "question_id=22").getJSONObject(0).getString("question_count_like"));
        assertEquals(Arrays.asList("2", "17", "13", "20", "6", "22", "14", "4", "9", "21"), mostDownloadedPage2());
    }

    @Test
    public void shareOffersTheQuestionAndItsAnswerThroughAChooser() {
        Question_DetailActivity detail = detail(3);
        detail.findViewById(R.id.share).performClick();
        // The started intent wraps the ACTION_SEND intent in its EXTRA_INTENT extra.
        Intent send = nextStarted(detail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("آیا گفتن عیب دیگران درست است؟") && text.contains(QUESTION));

        // The answer tab has its own share button, whose text also includes the answer.
        View answer = tab(detail, 0).getView();
        answer.findViewById(R.id.share).performClick();
        Intent chooser = nextStarted(detail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String body = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains(QUESTION) && body.contains(ANSWER));
    }

    @Test
    public void theTabsShowTheAnswerAndTheRelatedQuestions() {
        Question_DetailActivity detail = detail(3);
        TabLayout tabs = detail.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertTrue(tab(detail, 0) instanceof AnswareFragment);
        assertEquals(ANSWER, text(tab(detail, 0).getView(), R.id.BAnsware));
        assertEquals("#صداقت", text(tab(detail, 0).getView(), R.id.BTag1));

        tabs.getTabAt(1).select();
        Fragment linked = tab(detail, 1);
        assertTrue(linked instanceof QuestionsLinkedFragment);
        // The fragment's view is null until the pager creates it after the tab is selected, so the
        // wait checks the view before its row count.
        await("related", () -> linked.getView() != null && ((RecyclerView) linked.getView()
                .findViewById(R.id.my_recycler_view)).getAdapter().getItemCount() == 3);
        RecyclerView list = linked.getView().findViewById(R.id.my_recycler_view);
        // Related rows are compared by the id shown in BId: 15 first and 9 last.
        assertEquals("15", text(row(list, 0), R.id.BId));
        assertEquals("9", text(row(list, 2), R.id.BId));
    }

    @Test
    public void aFailedLoadOfTheRelatedTabHidesItsSpinnerAndSaysSo() {
        MainActivity_Soalat hub = start(MainActivity_Soalat.class);
        row(QuestionsHubTest.hubList(hub, 0), 3).performClick();
        // The backend goes down after the hub list has loaded and before the detail starts, so
        // only the detail's requests fail.
        backendDown();
        Question_DetailActivity detail = start(Question_DetailActivity.class, nextStarted(hub));
        ((TabLayout) detail.findViewById(R.id.tabs)).getTabAt(1).select();
        Fragment linked = tab(detail, 1);
        await("the spinner to go", () -> linked.getView() != null
                && linked.getView().findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("با خطا مواجهه شدم", lastToast());
    }
}
