/*
 * Tests Login and Register by typing into their fields, clicking the button, letting requests
 * settle and then reading the next started activity, the stored preferences and the last toast.
 * signIn and register return null when nothing was started, which the refusal tests assert. A
 * sign-in stores the same token under both "token" and "_token", plus "userid". Registration is
 * checked by clearing preferences and signing in again for the same "_token". backendDown makes
 * every request fail so the error toast and the hidden spinner can be checked.
 */
package ir.galvibex.app.Auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import ir.galvibex.app.AppTest;
import ir.galvibex.app.R;
import ir.galvibex.app.TabHostActivity;

import org.junit.Test;

/** Sign in and register, through the app's screens against the backend stand-in. */
public class AuthTest extends AppTest {

    private static void type(android.app.Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private Intent signIn(String mobile, String password) {
        Login login = start(Login.class);
        type(login, R.id.Username, mobile);
        type(login, R.id.Password, password);
        login.findViewById(R.id.BtnLogin).performClick();
        // settle runs the main looper for half a second so the Volley answer and its callbacks
        // land before the started activity is read.
        settle();
        // Null when the screen refused the input or the request failed, because no activity was
        // started.
        return nextStarted(login);
    }

    @Test
    public void signInStoresTheSessionAndOpensTheMainScreen() {
        // After reset the backend knows this mobile and password as user 1 with token
        // tok-ali-0001.
        Intent next = signIn("09120000001", "pass1111");
        assertEquals(TabHostActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tok-ali-0001", prefs().getString("token", null));
        assertEquals("tok-ali-0001", prefs().getString("_token", null));
        assertEquals("1", prefs().getString("userid", null));
    }

    @Test
    public void signInRefusesAnEmptyUserNameAndAWrongPassword() {
        // Both refusals run in one test, so each toast check reads the latest toast; neither one
        // may store a token.
        assertNull(signIn("", "pass1111"));
        assertEquals("لطفا نام کاربری  خود را وارد کنید", lastToast());
        assertNull(signIn("09120000001", "wrong"));
        assertEquals("نام کاربری یا رمز عبور اشتباه است", lastToast());
        assertNull(prefs().getString("token", null));
    }

    private Intent register(String name, String family, String mobile, String password) {
        Register register = start(Register.class);
        type(register, R.id.Name, name);
        type(register, R.id.Family, family);
        type(register, R.id.Username, mobile);
        type(register, R.id.Password, password);
        register.findViewById(R.id.BtnRegister).performClick();
        settle();
        return nextStarted(register);
    }

    @Test
    public void registerStoresTheNewAccountAndSignsItIn() {
        Intent next = register("نرگس", "امینی", "09121111111", "secret");
        assertEquals(TabHostActivity.class.getName(), next.getComponent().getClassName());
        String token = prefs().getString("_token", null);
        // Clearing preferences leaves the second sign-in as the only source of _token, so equal
        // tokens show that the new account signs in with its password.
        prefs().edit().clear().commit();
        signIn("09121111111", "secret");
        assertEquals(token, prefs().getString("_token", null));
    }

    @Test
    public void registerRefusesAnEmptyFieldAndAUsedMobile() {
        assertNull(register("نرگس", "", "09121111111", "secret"));
        assertEquals("لطفا تمامی فیلد ها را پر کنید", lastToast());
        // 09120000001 is the mobile of the existing sign-in account, so registering it again must
        // be refused.
        assertNull(register("نرگس", "امینی", "09120000001", "secret"));
        assertEquals("این شماره موبایل قبلا ثبت شده است", lastToast());
    }

    @Test
    public void signInReportsAFailedRequestAndHidesTheSpinner() {
        backendDown();
        Login login = start(Login.class);
        type(login, R.id.Username, "09120000001");
        type(login, R.id.Password, "pass1111");
        login.findViewById(R.id.BtnLogin).performClick();
        settle();
        // The spinner has to be hidden on the error path as well, not only after success.
        assertEquals(View.GONE, login.findViewById(R.id.progressBar).getVisibility());
        assertEquals("با خطا مواجهه شدم", lastToast());
    }

    @Test
    public void registerReportsAFailedRequestAndHidesTheSpinner() {
        backendDown();
        Register register = start(Register.class);
        type(register, R.id.Name, "نرگس");
        type(register, R.id.Family, "امینی");
        type(register, R.id.Username, "09121111111");
        type(register, R.id.Password, "secret");
        register.findViewById(R.id.BtnRegister).performClick();
        settle();
        assertEquals(View.GONE, register.findViewById(R.id.progressBar).getVisibility());
        assertEquals("با خطا مواجهه شدم", lastToast());
    }
}
