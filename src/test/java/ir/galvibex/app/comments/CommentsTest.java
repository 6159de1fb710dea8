/*
 * Exercises CommentFragment, which lists a question's comments in a RecyclerView using the
 * question_id extra, and AddComment, which posts a new comment. A guest who taps send is sent to
 * Register. A user signed in through LoginDialog is sent to AddComment, and the test then starts
 * AddComment itself with that intent. The failure cases call backendDown and expect the spinner
 * hidden and an error toast.
 */
package ir.galvibex.app.comments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import ir.galvibex.app.AppTest;
import ir.galvibex.app.Auth.Register;
import ir.galvibex.app.R;
import ir.galvibex.app.profile.LoginDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A question's comments, and adding one, through CommentFragment and AddComment. */
public class CommentsTest extends AppTest {

    /**
     * Starts the list for a question and waits until at least one row is bound, so callers can
     * read rows at once. A question with no comments would never satisfy the wait.
     */
    private static CommentFragment open(String questionId) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CommentFragment.class);
        in.putExtra("question_id", questionId);
        CommentFragment screen = start(CommentFragment.class, in);
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        await("comments", () -> list.getAdapter().getItemCount() > 0);
        return screen;
    }

    @Test
    public void commentsOfAQuestionAreListedNewestFirst() {
        RecyclerView list = open("1").findViewById(R.id.my_recycler_view);
        // Question 1 has two comments; the newest comes first, so row 0 is the later one.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("رضا کریمی", text(row(list, 0), R.id.BWriter));
        assertEquals("من هم همین مشکل را داشتم.", text(row(list, 0), R.id.BText));
        assertEquals("سارا محمدی", text(row(list, 1), R.id.BWriter));
    }

    @Test
    public void aGuestIsSentToRegistration() {
        CommentFragment screen = open("1");
        screen.findViewById(R.id.sendcomment).performClick();
        assertEquals(Register.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void aSignedInUserAddsACommentAndAnEmptyOneIsRefused() {
        LoginDialog login = start(LoginDialog.class);
        ((EditText) login.findViewById(R.id.Mobile)).setText("09120000001");
        ((EditText) login.findViewById(R.id.Password)).setText("pass1111");
        // Sign-in completes asynchronously; the dialog finishing shows that the session is stored
        // before the comment screen checks it.
        login.findViewById(R.id.login).performClick();
        await("signed in", login::isFinishing);
        CommentFragment screen = open("1");
        screen.findViewById(R.id.sendcomment).performClick();
        Intent next = nextStarted(screen);
        assertEquals(AddComment.class.getName(), next.getComponent().getClassName());

        // Starting AddComment from the intent that CommentFragment built keeps the question_id it
        // carries.
        AddComment add = start(AddComment.class, next);
        // With the comment box empty, the click is refused with a toast and the screen stays open.
        add.findViewById(R.id.ok).performClick();
        assertEquals("لطفا تمام فیلد ها را تکمیل نمایید", lastToast());
        ((EditText) add.findViewById(R.id.comment)).setText("پاسخ روشنی بود");
        add.findViewById(R.id.ok).performClick();
        await("comment posted", add::isFinishing);
        assertEquals("نظر شما ثبت شد", lastToast());

        // Reopening the list shows three comments, with the new one first under the signed-in
        // user's name.
        RecyclerView list = open("1").findViewById(R.id.my_recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("علی رحیمی", text(row(list, 0), R.id.BWriter));
        assertEquals("پاسخ روشنی بود", text(row(list, 0), R.id.BText));
    }

    @Test
    public void failedRequestsHideTheSpinnerAndSaySo() {
        // The backend goes down before the screen starts, so the first comment load already fails.
        backendDown();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CommentFragment.class);
        in.putExtra("question_id", "1");
        CommentFragment screen = start(CommentFragment.class, in);
        settle();
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        assertEquals("با خطا مواجهه شدم", lastToast());

        Intent next = new Intent(RuntimeEnvironment.getApplication(), AddComment.class);
        next.putExtra("question_id", "1");
        AddComment add = start(AddComment.class, next);
        ((EditText) add.findViewById(R.id.comment)).setText("پاسخ روشنی بود");
        // Clears the earlier load's toast, so the toast read next comes from the send alone.
        ShadowToast.reset();
        add.findViewById(R.id.ok).performClick();
        settle();
        assertEquals(View.GONE, add.findViewById(R.id.progressBar1).getVisibility());
        assertEquals("با خطا مواجهه شدم", lastToast());
    }
}
