/*
 * Tests three sign-in screens with the same two flows. A good mobile and password must finish the
 * screen and store the user in shared preferences. A failed request must hide the progress
 * indicator and show the error toast. Activity_LoginFragment and LoginDialog also store logined as
 * "1", and Activity_LoginFragment also starts MainActivity_Soalat.
 */
package ir.galvibex.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import ir.galvibex.app.AppTest;
import ir.galvibex.app.MainActivity_Soalat;
import ir.galvibex.app.R;

import org.junit.Test;

/** The sign-in screens (LoginUser, Activity_LoginFragment, LoginDialog). */
public class LoginScreensTest extends AppTest {

    /**
     * Casts the found view to EditText, so the id must name an input field.
     */
    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * Clicks ok without waiting. The request answers later, so callers wait on isFinishing or a
     * toast.
     */
    private static LoginUser loginUser(String user, String password) {
        LoginUser screen = start(LoginUser.class);
        type(screen, R.id.user_mobile, user);
        type(screen, R.id.user_password, password);
        screen.findViewById(R.id.ok).performClick();
        return screen;
    }

    @Test
    public void loginUserSignsInForQuestions() {
        LoginUser screen = loginUser("09120000001", "pass1111");
        await("signed in", screen::isFinishing);
        assertEquals("خوش آمدید", lastToast());
        assertEquals("1", prefs().getString("user_id", null));
        assertEquals("علی رحیمی", prefs().getString("user_name", null));
    }

    @Test
    public void loginUserRefusesEmptyFieldsAndShowsTheServersMessageForAWrongPassword() {
        // Either empty field is refused at once with a toast, so the screen stays open.
        assertFalse(loginUser("", "pass1111").isFinishing());
        assertEquals("لطفا تمام فیلد ها را تکمیل نمایید", lastToast());
        assertFalse(loginUser("09120000001", "").isFinishing());
        assertEquals("لطفا تمام فیلد ها را تکمیل نمایید", lastToast());

        LoginUser wrong = loginUser("09120000001", "wrong");
        // The toast shows the server's own refusal text; nothing is stored, so user_id stays
        // absent.
        await("refused", () -> "نام کاربری یا رمز عبور اشتباه است".equals(lastToast()));
        assertFalse(wrong.isFinishing());
        assertNull(prefs().getString("user_id", null));
    }

    @Test
    public void loginFragmentSignsInAndReturnsToTheQuestionsHub() {
        Activity_LoginFragment screen = start(Activity_LoginFragment.class);
        type(screen, R.id.Mobile, "09120000002");
        type(screen, R.id.Password, "pass2222");
        screen.findViewById(R.id.login).performClick();
        await("signed in", screen::isFinishing);
        assertEquals(MainActivity_Soalat.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertEquals("1", prefs().getString("logined", null));
        assertEquals("2", prefs().getString("user_id", null));
        // confing is stored as "0" for user 2, whom ProfileTest shows being asked for an SMS code.
        assertEquals("0", prefs().getString("confing", null));
    }

    @Test
    public void loginDialogSignsIn() {
        LoginDialog screen = start(LoginDialog.class);
        type(screen, R.id.Mobile, "09120000003");
        type(screen, R.id.Password, "pass3333");
        screen.findViewById(R.id.login).performClick();
        await("signed in", screen::isFinishing);
        assertEquals("رضا کریمی", prefs().getString("user_name", null));
        assertEquals("3", prefs().getString("user_id", null));
        assertEquals("1", prefs().getString("logined", null));
    }

    @Test
    public void loginUserReportsAFailedRequestAndHidesTheSpinner() {
        backendDown();
        LoginUser screen = loginUser("09120000001", "pass1111");
        // Runs queued work so the error callback has hidden the spinner before it is checked.
        settle();
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar1).getVisibility());
        assertEquals("با خطا مواجهه شدم", lastToast());
    }

    @Test
    public void loginFragmentReportsAFailedRequestAndClosesTheDialog() {
        backendDown();
        Activity_LoginFragment screen = start(Activity_LoginFragment.class);
        type(screen, R.id.Mobile, "09120000002");
        type(screen, R.id.Password, "pass2222");
        screen.findViewById(R.id.login).performClick();
        settle();
        // This screen shows a progress dialog rather than a spinner view, so its failure path must
        // dismiss barProgressDialog.
        assertFalse(screen.barProgressDialog.isShowing());
        assertEquals("با خطا مواجهه شدم", lastToast());
    }

    @Test
    public void loginDialogReportsAFailedRequestAndHidesTheSpinner() {
        backendDown();
        LoginDialog screen = start(LoginDialog.class);
        type(screen, R.id.Mobile, "09120000003");
        type(screen, R.id.Password, "pass3333");
        screen.findViewById(R.id.login).performClick();
        settle();
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar1).getVisibility());
        assertEquals("با خطا مواجهه شدم", lastToast());
    }
}
