/*
 * Tests Activity_ProfileFragment and the tabbed ProfileActivity. profileOf signs in through
 * Activity_LoginFragment, opens MainActivity_Soalat and follows its profile menu item, so the
 * profile starts with the intent the hub built. A user whose confing is "0" sees the code field
 * and no services list. Resending asks the backend for an SMS code, which Backend.lastSmsCode
 * reads back, and entering that code sets confing to "1". A verified user sees the services list
 * and can log out through a confirm dialog.
 */
package ir.galvibex.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import ir.galvibex.app.AppTest;
import ir.galvibex.app.MainActivity_Mozoat;
import ir.galvibex.app.MainActivity_Soalat;
import ir.galvibex.app.R;
import ir.galvibex.backend.Backend;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile with SMS-code verification and logout, and the older tabbed ProfileActivity. */
public class ProfileTest extends AppTest {

    /** Signs in through Activity_LoginFragment, then opens the profile from the questions hub's menu. */
    private static Activity_ProfileFragment profileOf(String mobile, String password) {
        Activity_LoginFragment login = start(Activity_LoginFragment.class);
        ((EditText) login.findViewById(R.id.Mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.Password)).setText(password);
        login.findViewById(R.id.login).performClick();
        // Waits for sign-in to finish so the hub and the profile read the stored user.
        await("signed in", login::isFinishing);
        MainActivity_Soalat hub = start(MainActivity_Soalat.class);
        shadowOf(hub).clickMenuItem(R.id.action_profile);
        return start(Activity_ProfileFragment.class, nextStarted(hub));
    }

    /**
     * Lets the code check's reply be handled before the caller reads the toast and preferences.
     */
    private static void enterCode(Activity screen, String code) {
        ((EditText) screen.findViewById(R.id.cod_taid)).setText(code);
        screen.findViewById(R.id.btn_cod_auto).performClick();
        settle();
    }

    @Test
    public void anUnverifiedUserIsAskedForTheCodeAndVerifiesWithTheResentOne() {
        Activity_ProfileFragment profile = profileOf("09120000002", "pass2222");
        assertEquals("سارا محمدی", text(profile.getWindow().getDecorView(), R.id.user_profile_name));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.cod_taid).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.my_recycler_view).getVisibility());

        // User 2 has no code until a resend is requested, so the code read later comes from this
        // test's request.
        assertNull(Backend.lastSmsCode("2"));
        profile.findViewById(R.id.btn_ersal_mojadad).performClick();
        await("code sent", () -> "دستور با موفقیت صادر شد".equals(lastToast()));
        String code = Backend.lastSmsCode("2");
        assertNotNull(code);

        // A leading extra digit makes a wrong code (4821 becomes 14821); it is refused and confing
        // stays "0".
        enterCode(profile, "1" + code);
        assertEquals("اشتباه وارد کرده اید", lastToast());
        assertEquals("0", prefs().getString("confing", null));

        enterCode(profile, code);
        assertEquals("تایید شد", lastToast());
        assertEquals("1", prefs().getString("confing", null));
        assertEquals(MainActivity_Soalat.class.getName(), nextStarted(profile).getComponent().getClassName());
    }

    @Test
    public void aVerifiedUserSeesTheServicesAndLogoutClearsTheSession() {
        Activity_ProfileFragment profile = profileOf("09120000001", "pass1111");
        assertEquals(View.GONE, profile.findViewById(R.id.cod_taid).getVisibility());
        RecyclerView services = profile.findViewById(R.id.my_recycler_view);
        assertEquals(View.VISIBLE, services.getVisibility());
        // User 1 is verified and has two services listed.
        assertEquals(2, services.getAdapter().getItemCount());

        profile.findViewById(R.id.exite).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Logout is confirmed with the dialog's negative button.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work the click posted before preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        // user_id is cleared to an empty string, not removed, so the default null is not returned.
        assertEquals("", prefs().getString("user_id", null));
        assertEquals("0", prefs().getString("logined", null));
        assertEquals(MainActivity_Soalat.class.getName(), nextStarted(profile).getComponent().getClassName());
    }

    @Test
    public void tabbedProfileVerifiesWithTheTypedCode() {
        Activity_ProfileFragment profile = profileOf("09120000002", "pass2222");
        profile.findViewById(R.id.btn_ersal_mojadad).performClick();
        await("code sent", () -> Backend.lastSmsCode("2") != null);
        // The code is requested through the first profile, and that screen is then closed so the
        // tabbed one checks the same stored code.
        profile.finish();

        ProfileActivity tabbed = start(ProfileActivity.class);
        enterCode(tabbed, Backend.lastSmsCode("2"));
        assertEquals("تایید شد", lastToast());
        assertEquals("1", prefs().getString("confing", null));
        // Unlike Activity_ProfileFragment, the tabbed profile moves on to MainActivity_Mozoat
        // after verifying.
        assertEquals(MainActivity_Mozoat.class.getName(), nextStarted(tabbed).getComponent().getClassName());
    }

    @Test
    public void aFailedResendOrCodeCheckClosesTheDialogAndSaysSo() {
        Activity_ProfileFragment profile = profileOf("09120000002", "pass2222");
        // Lets the profile's startup requests finish first, so only the resend and the code check
        // meet the failure.
        settle();
        backendDown();
        profile.findViewById(R.id.btn_ersal_mojadad).performClick();
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("با خطا مواجهه شدم", lastToast());

        // Clears the resend's error toast so the next toast must come from the code check.
        ShadowToast.reset();
        enterCode(profile, "12345");
        assertFalse(profile.barProgressDialog.isShowing());
        assertEquals("با خطا مواجهه شدم", lastToast());
    }

    @Test
    public void tabbedProfileReportsAFailedCodeCheck() {
        // ProfileActivity starts without a sign-in, so the user id is written directly for the
        // code check to send.
        prefs().edit().putString("user_id", "2").commit();
        backendDown();
        ProfileActivity tabbed = start(ProfileActivity.class);
        enterCode(tabbed, "12345");
        assertFalse(tabbed.barProgressDialog.isShowing());
        assertEquals("با خطا مواجهه شدم", lastToast());
    }
}
