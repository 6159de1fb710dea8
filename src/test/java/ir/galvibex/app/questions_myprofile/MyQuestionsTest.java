/*
 * Covers the screen of the user's own questions and the form that sends one. A guest sees a prompt
 * and a login button. A signed-in user, set up by writing session keys straight into prefs, gets
 * their questions ten at a time. A send that lacks a title is refused. A complete send returns to
 * the list, where the new question comes first and also appears in its category. A send during a
 * backend failure hides the spinner and shows the error.
 */
package ir.galvibex.app.questions_myprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import ir.galvibex.app.AppTest;
import ir.galvibex.app.R;
import ir.galvibex.app.profile.LoginUser;
import ir.galvibex.app.questions_category.QuestionsCategoryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** My questions and sending a question, against the backend stand-in. */
public class MyQuestionsTest extends AppTest {

    /**
     * Writes a session for user 1 straight into prefs instead of going through the login screen;
     * commit returns only after the write, so the screen started next finds it.
     */
    private static void signInAsAli() {
        prefs().edit().putString("_token", "tok-ali-0001").putString("userid", "1")
                .putString("user_name", "ali").putString("user_id", "1").commit();
    }

    /**
     * Returns the list once it holds exactly count rows, so each call both waits for a load and
     * checks its size.
     */
    private static RecyclerView myQuestions(QuestionsMyprofileActivity screen, int count) {
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        await("my questions", () -> list.getAdapter().getItemCount() == count);
        return list;
    }

    @Test
    public void aGuestGetsThePromptAndTheLoginIcon() {
        QuestionsMyprofileActivity screen = start(QuestionsMyprofileActivity.class);
        settle();
        // For a guest, the empty view carries the sign-in prompt and the list itself stays hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.my_recycler_view).getVisibility());
        assertEquals("اگر قبلا سوال ارسال کرده اید، لازم هست لاگین شوید و پاسخ خود را مشاهده کنید و یا مستقیما از قسمت قسمت منو، سوال خود را ارسال کنید",
                text(screen.getWindow().getDecorView(), R.id.empty_view));
        screen.findViewById(R.id.login).performClick();
        assertEquals(LoginUser.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void signedInTheUserSeesOwnQuestionsPageByPage() {
        signInAsAli();
        QuestionsMyprofileActivity screen = start(QuestionsMyprofileActivity.class);
        RecyclerView list = myQuestions(screen, 10);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("24", text(row(list, 0), R.id.BId));
        // On this screen BAnsware shows a status rather than the answer: row 0 is still under
        // review and row 1 is answered.
        assertEquals("در دست بررسی", text(row(list, 0), R.id.BAnsware));
        assertEquals("پاسخ داده شده", text(row(list, 1), R.id.BAnsware));
        // Scrolling to row 9 loads page 2, which adds only two rows, for twelve in all, ending
        // with id 1.
        list.scrollToPosition(9);
        myQuestions(screen, 12);
        assertEquals("1", text(row(list, 11), R.id.BId));
    }

    @Test
    public void aSentQuestionLandsInMyQuestions() {
        signInAsAli();
        QuestionsMyprofileActivity mine = start(QuestionsMyprofileActivity.class);
        // R.id.word on this screen starts the send form, whose intent is replayed into
        // Send_qustion.
        mine.findViewById(R.id.word).performClick();
        Send_qustion form = start(Send_qustion.class, nextStarted(mine));
        ((EditText) form.findViewById(R.id.Btext)).setText("هر شب دیر می‌خوابم.");
        ((Spinner) form.findViewById(R.id.spinnerCategory)).setSelection(1);
        // The first send has a text and a category but no title, so it must be refused and the
        // form must start nothing.
        form.findViewById(R.id.buttonsend).performClick();
        settle();
        assertNull(nextStarted(form));

        ((EditText) form.findViewById(R.id.BTitle)).setText("چطور ساعت خوابم را تنظیم کنم؟");
        // With the title filled in, the send succeeds: it toasts success and starts the
        // my-questions screen.
        form.findViewById(R.id.buttonsend).performClick();
        settle();
        Intent next = nextStarted(form);
        assertEquals(QuestionsMyprofileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("با موفقیت ارسال شد", lastToast());

        // The sent question is now the newest of this user's questions, so it is row 0, with id
        // 26.
        RecyclerView list = myQuestions(start(QuestionsMyprofileActivity.class, next), 10);
        assertEquals("26", text(row(list, 0), R.id.BId));
        assertEquals("چطور ساعت خوابم را تنظیم کنم؟", text(row(list, 0), R.id.BText));

        // The category checked here is the one the form's spinner held at position 1. Its list
        // grows from the eight rows expected in CategoryTest to nine, and the new question leads
        // it.
        Intent category = new Intent(RuntimeEnvironment.getApplication(), QuestionsCategoryActivity.class);
        category.putExtra("getquestion_id", "سلامت");
        RecyclerView inCategory = start(QuestionsCategoryActivity.class, category).findViewById(R.id.my_recycler_view);
        await("the category", () -> inCategory.getAdapter().getItemCount() == 9);
        assertEquals("26", text(row(inCategory, 0), R.id.BId));
    }

    @Test
    public void aSendThatFailsHidesTheSpinnerAndSaysSo() {
        signInAsAli();
        Send_qustion form = start(Send_qustion.class);
        ((EditText) form.findViewById(R.id.BTitle)).setText("چطور ساعت خوابم را تنظیم کنم؟");
        ((EditText) form.findViewById(R.id.Btext)).setText("هر شب دیر می‌خوابم.");
        // The backend goes down only after the form is filled, so only the send fails: the spinner
        // hides, the error toast shows and the form stays open.
        backendDown();
        form.findViewById(R.id.buttonsend).performClick();
        settle();
        assertEquals(View.GONE, form.findViewById(R.id.progressBar).getVisibility());
        assertEquals("با خطا مواجهه شدم", lastToast());
        assertNull(nextStarted(form));
    }
}
