/*
 * Tests the way into the app: the two splash screens, the login form with its checks and server
 * replies, the offline test account, the forgot-password dialogs and the main screen's logout.
 * Each test opens LoginActivity fresh and reads the result from the encrypted session store,
 * toasts, dialogs and the next started activity. Server requests finish in the background, so each
 * check waits on the main looper with waitFor.
 */
package com.galsavio.apcarecompanion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.common.SessionManager;

/** Splash, login, the test account, forgot password and MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SignInScreensTest extends ServerTestSupport {

    /**
     * Every dialog here is the most recent one shown, so the call must come right after the action
     * that opens it.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Grants permissions first, because without them the login click asks for permissions instead
     * of signing in. It does not wait for the reply.
     */
    private static LoginActivity login(String username, String password) {
        grantPermissions();
        LoginActivity login = open(LoginActivity.class);
        login.binding.usernameInput.setText(username);
        login.binding.passwordInput.setText(password);
        login.binding.login.performClick();
        return login;
    }

    /** Opens the forgot-password dialog and asks an OTP for the username. */
    private static Dialog askOtp(LoginActivity login, String username) {
        login.binding.forgotPassword.performClick();
        Dialog forgot = dialog();
        type(forgot.getWindow().getDecorView(), R.id.EtForgotPasswordUsername, username);
        // Once the OTP field shows, the same button is used to verify the OTP.
        forgot.findViewById(R.id.BtnGetOTP).performClick();
        waitFor(() -> forgot.findViewById(R.id.EtOTP).getVisibility() == View.VISIBLE);
        assertEquals("Verify OTP", ((TextView) forgot.findViewById(R.id.BtnGetOTP)).getText().toString());
        return forgot;
    }

    @Test
    public void splashOpensLoginWithoutSessionAndHomeWithOne() throws Exception {
        SplashActivity splash = open(SplashActivity.class);
        // Nothing is started until the main clock moves on 2000 ms.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        next(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());

        signIn("nurse1", "Nurse@123");
        SplashActivity1 splash1 = open(SplashActivity1.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        next(splash1, HomeScreen.class);
        assertTrue(splash1.isFinishing());
    }

    @Test
    public void loginWithServerStoresSessionAndOpensHome() {
        // The spaces around the username are trimmed before it is sent and stored.
        LoginActivity login = login(" nurse1 ", "Nurse@123");
        waitFor(() -> login.isFinishing());
        next(login, HomeScreen.class);
        SessionManager prefs = new SessionManager(app());
        assertEquals("nurse1", prefs.getDecrypted("MoAp_Username"));
        assertEquals("1", prefs.getDecrypted("MoAp_status"));
        assertEquals("1", prefs.getDecrypted("MoAp_regt_status"));
        assertFalse(prefs.getDecrypted("MoAp_token").isEmpty());
        assertTrue(prefs.preferences.getBoolean("IsLoggedIn", false));
    }

    @Test
    public void wrongPasswordShowsServerErrorAndStays() {
        LoginActivity login = login("nurse1", "wrong");
        // The server's error text is shown as it is sent.
        waitFor(() -> toast("Invalid username or password"));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAndMissingPermissionsAreRefused() {
        LoginActivity login = open(LoginActivity.class);
        // The checks run in order: username, password, then permissions. Each click stops at the
        // first one that fails.
        login.binding.login.performClick();
        assertTrue(toast("Username number Cannot be empty"));
        login.binding.usernameInput.setText("nurse1");
        login.binding.login.performClick();
        assertTrue(toast("Password Cannot be empty"));
        login.binding.passwordInput.setText("Nurse@123");
        login.binding.login.performClick();
        assertTrue(toast("some permissions are missing"));
        // Missing permissions make the screen start the system permission request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(login).getNextStartedActivity().getAction());
    }

    @Test
    public void testAccountOpensMainWithoutServer() {
        // The next screen is started during the click, with no wait, so this account never waits
        // on a server reply.
        LoginActivity login = login("test_user", "test_user@123");
        next(login, MainActivity.class);
        assertTrue(login.isFinishing());
        SessionManager prefs = new SessionManager(app());
        assertEquals("0", prefs.getDecrypted("MoAp_status"));
        assertEquals("510", prefs.getDecrypted("MoAp_Facility_Code"));
    }

    @Test
    public void forgotPasswordSetsNewPasswordThatLogsIn() {
        grantPermissions();
        LoginActivity login = open(LoginActivity.class);
        Dialog forgot = askOtp(login, "nurse2");
        // The OTP is read from the server for this user and typed in as the user would type it.
        type(forgot.getWindow().getDecorView(), R.id.EtOTP, server.lastOtp("nurse2"));
        forgot.findViewById(R.id.BtnGetOTP).performClick();
        // A correct OTP closes this dialog and opens the change-password dialog.
        waitFor(() -> dialog().findViewById(R.id.EtNewPassword) != null);
        assertFalse(forgot.isShowing());

        Dialog change = dialog();
        View root = change.getWindow().getDecorView();
        type(root, R.id.EtNewPassword, "Fresh@2024");
        // The confirmation differs only in case and is refused, so the two passwords are compared
        // case-sensitively.
        type(root, R.id.EtConfirmPassword, "fresh@2024");
        change.findViewById(R.id.BtnChangePassword).performClick();
        assertTrue(toast("New password and Confirm password should be same"));
        type(root, R.id.EtConfirmPassword, "Fresh@2024");
        change.findViewById(R.id.BtnChangePassword).performClick();
        waitFor(() -> toast("Password successfully changed, Login with new password"));
        assertFalse(change.isShowing());

        // The new password is checked by a full login against the server.
        LoginActivity again = login("nurse2", "Fresh@2024");
        waitFor(() -> again.isFinishing());
        next(again, HomeScreen.class);
    }

    @Test
    public void wrongOtpIsRefused() {
        grantPermissions();
        LoginActivity login = open(LoginActivity.class);
        Dialog forgot = askOtp(login, "nurse3");
        String otp = server.lastOtp("nurse3");
        // The typed OTP always differs from the real one: if the real one is "000000", "111111" is
        // typed instead.
        type(forgot.getWindow().getDecorView(), R.id.EtOTP, otp.equals("000000") ? "111111" : "000000");
        forgot.findViewById(R.id.BtnGetOTP).performClick();
        waitFor(() -> toast("Invalid OTP"));
        // A wrong OTP keeps the dialog open and shows the resend option.
        assertTrue(forgot.isShowing());
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.TvResend).getVisibility());

        forgot.findViewById(R.id.TvResend).performClick();
        waitFor(() -> toast("OTP has been send to registered mobile number"));
    }

    @Test
    public void mainLogoutAsksThenSignsOut() {
        LoginActivity login = login("test_user", "test_user@123");
        MainActivity main = open(MainActivity.class, next(login, MainActivity.class));
        main.findViewById(R.id.logout).performClick();
        Dialog first = dialog();
        // Cancel only closes the confirm dialog; the main screen stays open.
        first.findViewById(R.id.BtnLogoutCancel).performClick();
        assertFalse(first.isShowing());
        assertFalse(main.isFinishing());

        main.findViewById(R.id.logout).performClick();
        dialog().findViewById(R.id.BtnLogou).performClick();
        waitFor(() -> main.isFinishing());
        next(main, LoginActivity.class);
        // Confirming finishes the main screen, opens login and clears the signed-in flag.
        assertFalse(new SessionManager(app()).preferences.getBoolean("IsLoggedIn", false));
    }
}
