/*
 * Drives three question screens under Robolectric: the downloads list, filled by pressing download
 * on question detail screens; the per-tag list, with its empty and failed states; and the password
 * check that opens a question. Each test starts an activity with start and waits with await for
 * the asynchronous load to fill a RecyclerView or show a view. It then checks row texts, the
 * spinner's visibility, the last toast and the Intent that the next click starts.
 */
package ir.galvibex.app.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import ir.galvibex.app.AppTest;
import ir.galvibex.app.R;
import ir.galvibex.app.question_downloads.QuestionsDownloadActivity;
import ir.galvibex.app.questions_myprofile.Check_Pass_Question;
import ir.galvibex.app.questions_tag.QuestionsTagActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Downloaded questions, a tag's questions and a question opened by its password. */
public class QuestionListsTest extends AppTest {

    @Test
    public void theDownloadedScreenListsWhatTheDetailSaved() {
        // Two download presses, through detail(3) and then detail(0), are why the downloads list
        // below holds exactly two rows.
        QuestionDetailTest.detail(3).findViewById(R.id.download).performClick();
        QuestionDetailTest.detail(0).findViewById(R.id.download).performClick();
        QuestionsDownloadActivity saved = start(QuestionsDownloadActivity.class);
        RecyclerView list = saved.findViewById(R.id.my_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("کتاب کمک‌درسی خوب چطور انتخاب کنم؟", text(row(list, 1), R.id.BText));
        assertEquals("#صداقت", text(row(list, 0), R.id.BTag1));
        // Clicking a saved row opens Question_DetailActivity, and both the id and the full answer
        // travel as extras; saved row 0 is question 22.
        row(list, 0).performClick();
        Intent open = nextStarted(saved);
        assertEquals(Question_DetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("22", open.getStringExtra("getquestion_id"));
        assertEquals("عیب را به خود شخص و در خلوت بگویید، نه پشت سرش.", open.getStringExtra("getquestion_answer"));
    }

    @Test
    public void aTagListsItsQuestionsNewestFirst() {
        // The tag is passed bare, and the screen's header adds the '#', as the check on R.id.word
        // expects.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionsTagActivity.class);
        intent.putExtra("tag", "خواب");
        QuestionsTagActivity screen = start(QuestionsTagActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        // The list fills asynchronously, so the test waits for a first row before counting;
        // counting at once would see zero.
        await("tag list", () -> list.getAdapter().getItemCount() > 0);
        assertEquals("#خواب", text(screen.getWindow().getDecorView(), R.id.word));
        assertEquals(5, list.getAdapter().getItemCount());
        // The five questions carrying this tag, in the order the screen must show them, newest
        // first.
        String[] ids = {"24", "17", "7", "4", "2"};
        for (int i = 0; i < ids.length; i++) assertEquals(ids[i], text(row(list, i), R.id.BId));
        // Tapping the third tag chip of row 1 (question 17) starts a screen whose tag extra is
        // that chip's tag without the '#'.
        row(list, 1).findViewById(R.id.BTag3).performClick();
        assertEquals("استرس", nextStarted(screen).getStringExtra("tag"));
        // Tapping the row itself, not a chip, opens that question, so the extra carries its id,
        // 17.
        row(list, 1).performClick();
        assertEquals("17", nextStarted(screen).getStringExtra("getquestion_id"));
    }

    @Test
    public void aTagWithNoQuestionsSaysSoAndAFailedLoadShowsTheError() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionsTagActivity.class);
        // No question carries this tag, so the screen must show the empty view with its text and
        // hide the spinner, rather than leave a blank list.
        intent.putExtra("tag", "ناموجود");
        QuestionsTagActivity screen = start(QuestionsTagActivity.class, intent);
        await("the empty view", () -> screen.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("موردی یافت نشد", text(screen.getWindow().getDecorView(), R.id.empty_view));
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());

        // After backendDown, loads fail. The intent is reused with a tag that does have questions,
        // so the error seen here is the failure and not an empty result.
        backendDown();
        intent.putExtra("tag", "خواب");
        QuestionsTagActivity failed = start(QuestionsTagActivity.class, intent);
        // The failure shows only as a toast, so the test waits for that text; the spinner must
        // still end up hidden.
        await("the error", () -> "با خطا مواجهه شدم".equals(lastToast()));
        assertEquals(View.GONE, failed.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void theRightPasswordOpensTheQuestionAndAWrongOneIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Check_Pass_Question.class);
        intent.putExtra("getquestion_id", "12");
        Check_Pass_Question check = start(Check_Pass_Question.class, intent);
        EditText password = check.findViewById(R.id.Password);
        // A wrong password must raise the error toast and start nothing, which the null from
        // nextStarted proves.
        password.setText("21");
        check.findViewById(R.id.ok).performClick();
        assertEquals("رمز عبور خود را اشتباه وارد می کنید", lastToast());
        assertNull(nextStarted(check));

        // With the accepted password, the started intent is replayed into a real
        // Question_DetailActivity so that its loaded content can be checked.
        password.setText("12");
        check.findViewById(R.id.ok).performClick();
        Question_DetailActivity detail = start(Question_DetailActivity.class, nextStarted(check));
        View screen = detail.getWindow().getDecorView();
        // The title fills only after the load, so the test waits for it. The answer is rendered
        // into a WebView, so it is read back from the shadow's last loadDataWithBaseURL data and
        // matched with contains, since the page can hold more than the answer.
        await("question 12", () -> text(screen, R.id.BTitle).length() > 0);
        assertEquals("چطور با فرزند نوجوانم ارتباط بهتری بگیرم؟", text(screen, R.id.BTitle));
        String page = shadowOf((WebView) detail.findViewById(R.id.BAnsware)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("هر روز زمانی کوتاه فقط برای شنیدن حرف‌های او بگذارید."));
    }
}
