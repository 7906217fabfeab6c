/*
 * Signs in as fixed test users and checks the screens around home. These cover the tiles and
 * drawer, the double-back exit, logout confirmation, the forced password change with an OTP,
 * profile registration, and viewing and editing a profile. Server replies are awaited with
 * waitFor. Drawer slides and the back-press window are advanced by idling the main looper.
 */
package com.galsavio.apcarecompanion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.galsavio.MyProfileActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.common.SessionManager;
import app.model.ClassSessionRecord;

/** Home, drawer logout, forced password change, profile registration, my/edit profile. */
@RunWith(RobolectricTestRunner.class)
public class HomeProfileScreensTest extends ServerTestSupport {

    private static HomeScreen home(String username, String password) throws Exception {
        // The user chosen decides what home does on opening: nurse users land on the tiles,
        // newnurse gets the password dialog, and unreg is sent to profile creation.
        signIn(username, password);
        return open(HomeScreen.class);
    }

    /** Opens My Profile and waits for the server's profile (the progress dialog blocks taps until then). */
    private static MyProfileActivity myProfile() {
        MyProfileActivity profile = open(MyProfileActivity.class);
        // The designation text stays empty until the profile reply arrives, so non-empty text
        // marks the load.
        waitFor(() -> !text(profile.getWindow().getDecorView(), R.id.TvDesignation).isEmpty());
        return profile;
    }

    /** Lets the drawer's slide animation run its frames. */
    private static void slide(DrawerLayout drawer) {
        // Sixty frames of 16 ms give about a second of looper time. computeScroll advances the
        // drawer's motion on each frame.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void homeTilesDrawerVersionAndBackTwice() throws Exception {
        HomeScreen home = home("nurse1", "Nurse@123");
        // Each tile starts its own screen, and next reads the started intent. The records tile
        // sends an empty homeId.
        home.binding.ccpClass.performClick();
        next(home, CcpClassAttendance.class);
        home.binding.nurseTraining.performClick();
        next(home, CareCompanionProgramFormActivity.class);
        home.binding.previousTraining.performClick();
        assertEquals("", next(home, PreviClsAndTrainingrecord.class).getStringExtra("homeId"));
        assertEquals("App version :  1.0", home.appversion.getText().toString());

        // The drawer opens from the right edge, and both close and home shut it.
        home.binding.navigation.performClick();
        slide(home.drawerLayout);
        assertTrue(home.drawerLayout.isDrawerOpen(Gravity.RIGHT));
        home.close.performClick();
        slide(home.drawerLayout);
        assertFalse(home.drawerLayout.isDrawerVisible(Gravity.RIGHT));
        home.binding.navigation.performClick();
        slide(home.drawerLayout);
        home.home.performClick();
        slide(home.drawerLayout);
        assertFalse(home.drawerLayout.isDrawerVisible(Gravity.RIGHT));

        // The first press only warns. After 2.1 seconds the warning has lapsed, so the next press
        // warns again instead of exiting, and only the press right after it finishes.
        home.onBackPressed();
        assertTrue(toast("Please click BACK again to exit"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void drawerLogoutAsksThenSignsOut() throws Exception {
        HomeScreen home = home("nurse1", "Nurse@123");
        home.logout.performClick();
        // Cancel closes the confirmation and leaves IsLoggedIn true. Confirming finishes home,
        // opens login and clears IsLoggedIn.
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.BtnLogoutCancel).performClick();
        assertFalse(first.isShowing());
        assertFalse(home.isFinishing());
        assertTrue(home.prefs.preferences.getBoolean("IsLoggedIn", false));

        home.logout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.BtnLogou).performClick();
        assertTrue(home.isFinishing());
        next(home, LoginActivity.class);
        assertFalse(home.prefs.preferences.getBoolean("IsLoggedIn", false));
    }

    @Test
    public void forcedPasswordChangeRefusesWrongOldPasswordThenChanges() throws Exception {
        HomeScreen home = home("newnurse", "Welcome@123");
        // Signing in as newnurse makes home open the password dialog at once, with the mobile
        // number filled in and locked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertEquals("9876543213", text(root, R.id.EtMobileNumber));
        assertFalse(root.findViewById(R.id.EtMobileNumber).isEnabled());

        // The first press only requests an OTP and reveals the OTP and password fields; the test
        // reads the code back from the server.
        dialog.findViewById(R.id.BtnChangePassword).performClick();
        waitFor(() -> root.findViewById(R.id.LL_ChangePwd).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, root.findViewById(R.id.EtOtpmap).getVisibility());
        type(root, R.id.EtOtpmap, server.lastOtp("newnurse"));
        type(root, R.id.EtOldPassword, "Wrong@123");
        type(root, R.id.EtNewPassword, "Changed@123");
        type(root, R.id.EtConfirmPassword, "Changed@123");
        // A wrong old password is refused by the server, while the dialog stays open and offers
        // resend.
        dialog.findViewById(R.id.BtnChangePassword).performClick();
        waitFor(() -> toast("Old password is incorrect"));
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, root.findViewById(R.id.TvResend).getVisibility());

        // Resend issues a new code, so the test waits until the server's latest OTP differs before
        // typing it.
        String firstOtp = server.lastOtp("newnurse");
        dialog.findViewById(R.id.TvResend).performClick();
        waitFor(() -> !firstOtp.equals(server.lastOtp("newnurse")));
        type(root, R.id.EtOtpmap, server.lastOtp("newnurse"));
        type(root, R.id.EtOldPassword, "Welcome@123");
        dialog.findViewById(R.id.BtnChangePassword).performClick();
        // A successful change finishes home and sends the user to login. It also clears the stored
        // username, which then decrypts to an empty string.
        waitFor(() -> home.isFinishing());
        assertTrue(toast("Password successfully changed, Login with new password"));
        next(home, LoginActivity.class);
        assertEquals("", home.prefs.getDecrypted("MoAp_Username"));
    }

    @Test
    public void profileRegistrationNeedsAllPicksThenCongratulates() throws Exception {
        HomeScreen home = home("unreg", "Unreg@123");
        // The intent home started is reused to open profile creation, so it gets whatever home
        // passed.
        Intent intent = next(home, ProfileCreationActivity.class);
        ProfileCreationActivity profile = open(ProfileCreationActivity.class, intent);
        // Submitting with no picks is refused, and the screen stays open.
        profile.binding.submit.performClick();
        waitFor(() -> toast("Please fill all the details"));
        assertFalse(profile.isFinishing());

        // The designation search for nurse expects two matches; the other pickers are chosen
        // without a search.
        assertEquals(2, pick(profile.findViewById(R.id.TvDesignation), "nurse", "Staff Nurse"));
        pick(profile.findViewById(R.id.TVWorkingConditionArea), null, "SNCU");
        pick(profile.findViewById(R.id.TVToT), null, "10-08-2023");
        pick(profile.findViewById(R.id.TvFacilityType), null, "Area Hospital");
        pick(profile.findViewById(R.id.TvFacilityName), null, "Area Hospital Tenali");
        profile.binding.submit.performClick();
        // A full submit finishes, opens the congratulations screen and stores registration status
        // 1. My Profile then shows the new facility name from the server.
        waitFor(() -> profile.isFinishing());
        CongratsActivity congrats = open(CongratsActivity.class, next(profile, CongratsActivity.class));
        assertFalse(congrats.isFinishing());
        assertEquals("1", profile.prefs.getDecrypted("MoAp_regt_status"));
        assertEquals("Area Hospital Tenali", text(myProfile().getWindow().getDecorView(), R.id.TvFacilityName));
    }

    @Test
    public void myProfileShowsServerProfileAndEditKeepsIt() throws Exception {
        HomeScreen home = home("nurse3", "Nurse@345");
        // My Profile is reached from the drawer and shows nurse3's server profile once the
        // designation arrives.
        home.myProfile.performClick();
        MyProfileActivity profile = open(MyProfileActivity.class, next(home, MyProfileActivity.class));
        View root = profile.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.TvDesignation).equals("ANM"));
        assertEquals("Sujatha Kumari", text(root, R.id.TvUserName));

        // Edit passes the loaded profile as a ClassSessionRecord parcel inside the key bundle, and
        // the edit screen prefills from it.
        profile.findViewById(R.id.TvEditProfile).performClick();
        Intent edit = next(profile, EditProfileActivity.class);
        assertNotNull(edit.getBundleExtra("key").getParcelable("bean", ClassSessionRecord.class));
        EditProfileActivity screen = open(EditProfileActivity.class, edit);
        assertEquals("ANM", screen.binding.designation.getText().toString());
        assertEquals("SNCU", screen.binding.workingCondition.getText().toString());
        assertEquals("PHC Gollapudi", screen.binding.facilityName.getText().toString());
        // Only CFMS changes. The later profile query shows the other fields kept and the new value
        // saved.
        screen.binding.cfms.setText("CF2024017");
        screen.binding.submit.performClick();
        waitFor(() -> screen.isFinishing());
        JSONObject saved = post(new JSONObject().put("getprofiledata", "true")).getJSONArray("data").getJSONObject(0);
        assertEquals("ANM", saved.getString("designation"));
        assertEquals("SNCU", saved.getString("working_condition_area"));
        assertEquals("CF2024017", saved.getString("cfms"));
    }

    @Test
    public void editProfileSubmitsPicksAndGoesHome() throws Exception {
        signIn("nurse2", "Nurse@234");
        MyProfileActivity profile = myProfile();
        profile.findViewById(R.id.TvEditProfile).performClick();
        EditProfileActivity edit = open(EditProfileActivity.class, next(profile, EditProfileActivity.class));

        // Each pick changes one field. On submit the screen returns home and stores the new
        // values, including facility code 621 for CHC Nandigama, in the session.
        assertEquals(1, pick(edit.findViewById(R.id.TvDesignation), "head", "Head Nurse"));
        pick(edit.findViewById(R.id.TVWorkingConditionArea), null, "Labour Room");
        pick(edit.findViewById(R.id.TvFacilityType), null, "CHC");
        pick(edit.findViewById(R.id.TvFacilityName), null, "CHC Nandigama");
        edit.binding.submit.performClick();
        waitFor(() -> edit.isFinishing());
        next(edit, HomeScreen.class);
        // A fresh SessionManager reads the same stored preferences, so the values outlive the edit
        // screen.
        SessionManager prefs = new SessionManager(app());
        assertEquals("CHC Nandigama", prefs.getDecrypted("MoAp_Facility_Name"));
        assertEquals("621", prefs.getDecrypted("MoAp_Facility_Code"));
        assertEquals("Head Nurse", prefs.getDecrypted("MoAp_Designation"));
    }

    @Test
    public void editProfileBackLeadsToMyProfile() throws Exception {
        signIn("nurse1", "Nurse@123");
        MyProfileActivity profile = myProfile();
        profile.findViewById(R.id.TvEditProfile).performClick();
        EditProfileActivity edit = open(EditProfileActivity.class, next(profile, EditProfileActivity.class));
        // The back view and the hardware back key both finish the edit screen and start My
        // Profile.
        edit.binding.back.performClick();
        next(edit, MyProfileActivity.class);
        assertTrue(edit.isFinishing());

        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(edit.isFinishing());
        next(edit, MyProfileActivity.class);
        // Each back path started My Profile once. With both intents consumed by next, no further
        // start remains.
        assertNull(shadowOf(edit).getNextStartedActivity());
    }
}
