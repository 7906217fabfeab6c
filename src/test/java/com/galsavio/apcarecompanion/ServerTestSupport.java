/*
 * Shared helpers for the screen tests. They start one local server per test class, put a signed-in
 * session into the app's encrypted store, open activities through Robolectric, and pump the main
 * looper while replies arrive from Volley's threads. They also script the device: permissions,
 * free storage, the camera, GPS fixes, dialogs and pickers. A typical test signs in, opens a
 * screen, acts, calls waitFor until the reply's effect shows, then follows the started intent to
 * the next screen with next.
 */
package com.galsavio.apcarecompanion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsavio.apcarecompanion.Common.FusionBroadCast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import app.common.AppUtils;
import app.common.SessionManager;
import stubs.BackendServer;
import stubs.CameraApp;

/**
 * Starts the server stand-in for a test class and waits for the app's replies on the main looper.
 */
public abstract class ServerTestSupport {
    /**
     * One server is shared by every test in the class, so data that one test posts can still be
     * there in later tests of the same class.
     */
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() {
        // The port must match the one the app sends to and the one post and the file checks use.
        server = BackendServer.start(8089);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** What the user does when Android asks for the app's permissions. */
    protected static void grantPermissions() {
        shadowOf(app()).grantPermissions(AppUtils.permissions);
    }

    /** Runs the main looper until the condition holds (replies come from Volley's threads). */
    protected static void waitFor(final BooleanSupplier condition) {
        // The deadline is wall-clock time, since the replies come from real threads and are not
        // driven by the looper's clock.
        final long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Idling runs the reply callbacks Volley has posted, and only then is the condition
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // A short pause lets the network threads progress between looper passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // About 15 seconds without the condition holding fails the test, instead of letting it
        // hang.
        fail("timed out waiting for the app");
    }

    /** Posts one request to the server as the app does, with the stored user's headers. */
    protected static JSONObject post(final JSONObject body) throws Exception {
        final SessionManager prefs = new SessionManager(app());
        // The request goes straight to the server, not through the app, so no screen or dialog
        // reacts to it.
        final HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/api").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // Before any sign-in these headers carry whatever the store holds. signIn itself relies on
        // this, since a login needs no token.
        c.setRequestProperty("username", prefs.getDecrypted("MoAp_Username"));
        c.setRequestProperty("Auth-Key", prefs.getDecrypted("MoAp_token"));
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading the body throws on an HTTP error status, so a request the server refuses fails
        // the test here.
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A signed-in session as the login screen stores it, for tests that start past the login. */
    protected static void signIn(final String username, final String password) throws Exception {
        // The reply must have token, status, register_status and a non-empty data array, or
        // getString and getJSONObject throw.
        final JSONObject reply = post(new JSONObject().put("login", "true").put("username", username).put("password", password));
        final SessionManager prefs = new SessionManager(app());
        prefs.putEncrypted("MoAp_token", reply.getString("token"));
        prefs.putEncrypted("MoAp_status", reply.getString("status"));
        prefs.putEncrypted("MoAp_regt_status", reply.getString("register_status"));
        // The first data entry is stored as the user's session; the values above go in first under
        // their own keys.
        prefs.saveSession(reply.getJSONArray("data").getJSONObject(0));
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app(), screen));
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs the activity through create, start, resume and visible, so its views are
        // bound and its first requests are already sent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity started last; it must be the expected one. */
    protected static Intent next(Activity activity, Class<?> expected) {
        // This takes the oldest started intent not yet taken and removes it from the queue. If
        // nothing was started it is null, and the next line throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Whether the last toast shown says this. */
    protected static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** The rows a list shows once laid out as the screen would draw it. */
    protected static List<View> rows(ViewGroup list) {
        // The width is fixed and the height may grow up to 8000 px, so a list builds rows until
        // they fit. A list taller than that shows only the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    /** Does the action and waits for the new dialog that holds the given view. */
    protected static Dialog dialogWith(int id, Runnable action) {
        // The dialog shown before is remembered so that the wait only succeeds on a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        // The new dialog must be showing and must already hold the view. A picker whose rows come
        // from the server appears only after its reply.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a picker, waits for its list, optionally searches, taps the row; returns the rows shown. */
    protected static int pick(TextView picker, String search, String row) {
        Dialog list = dialogWith(R.id.Rv_Selection, picker::performClick);
        if (search != null) {
            // Typing the search text filters the list before the rows are laid out and counted.
            type(list.getWindow().getDecorView(), R.id.EtSearch, search);
        }
        List<View> shown = rows(list.findViewById(R.id.Rv_Selection));
        // Every row whose name matches is clicked, so a name listed twice would be clicked twice.
        for (View r : shown) {
            if (text(r, R.id.TvSelectionName).equals(row)) {
                r.performClick();
            }
        }
        // Choosing a row must close the list and put the name on the picker. For example, choosing
        // one type row among three returns 3.
        assertFalse(list.isShowing());
        assertEquals(row, picker.getText().toString());
        // The count is taken after any search, so it is the number of rows the user could pick
        // from.
        return shown.size();
    }

    protected static void pickDate(TextView input, int year, int month, int day) {
        input.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as in Calendar: month 0 shows as 01 in the form's text.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This lets the listener that writes the date into the input run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Storage with the given free megabytes (StatFs blocks are 4 KB). */
    protected static void freeStorage(int megabytes) {
        // The total is 1 << 20 blocks, and 256 blocks of 4 KB make 1 MB. For example, 5 MB gives
        // 1280 free blocks.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, megabytes * 256, megabytes * 256);
    }

    /** The user taps the photo view and the camera app takes the picture; waits for the upload. */
    protected static Uri takePhoto(Activity screen, View camera, BooleanSupplier uploaded) throws Exception {
        grantPermissions();
        // 500 MB free is enough for the camera step to go ahead.
        freeStorage(500);
        CameraApp.newStorage();
        camera.performClick();
        // The camera returns the content Uri it wrote the picture to, and the screen then uploads
        // that file.
        Uri photo = CameraApp.takePicture(screen);
        waitFor(uploaded);
        return photo;
    }

    /** Runs the location service the screen started. */
    protected static FusionBroadCast locationService() {
        // Taking the started service from the queue means it was started once; a second call would
        // need a second start.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(FusionBroadCast.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run started services on its own, so this creates the service and
        // delivers one start command to it. The instance is returned so that tests can check
        // whether it stopped itself.
        return Robolectric.buildService(FusionBroadCast.class, started).create().startCommand(0, 1).get();
    }

    /** The device reports one GPS fix, a few seconds after the last. */
    protected static void report(double latitude, double longitude, float accuracy) {
        // This moves the main looper's clock on six seconds before the fix, so each fix arrives
        // later than the one before and any timed work in between is run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(accuracy);
        fix.setTime(System.currentTimeMillis());
        // The fix gets both the wall time and the elapsed time, taken now.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // This delivers the fix to the listeners and runs whatever they post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs nurse1 in and opens the attendance screen from the home tile. */
    protected static CcpClassAttendance openFromHome() throws Exception {
        signIn("nurse1", "Nurse@123");
        HomeScreen home = open(HomeScreen.class);
        home.binding.ccpClass.performClick();
        // The screen is built from the intent the home screen started, so it gets the same extras
        // it would get on a device.
        return open(CcpClassAttendance.class, next(home, CcpClassAttendance.class));
    }

    /** After a submit: the thank-you screen's count, then its button, training records and the report. */
    protected static <T extends Activity> T reportAfterThanks(Activity submitted, String count, int button, Class<T> report) {
        // Each screen here is opened from the intent the previous one started, so every hop also
        // checks which screen was started next.
        ThankyouActivity thanks = open(ThankyouActivity.class, next(submitted, ThankyouActivity.class));
        assertEquals(count, text(thanks.getWindow().getDecorView(), R.id.TvThankyouCount));
        thanks.findViewById(R.id.TvThankyouBanner).performClick();
        PreviousClassBanners banners = open(PreviousClassBanners.class, next(thanks, PreviousClassBanners.class));
        banners.findViewById(R.id.TvBannerTrainingRecord).performClick();
        PreviClsAndTrainingrecord hub = open(PreviClsAndTrainingrecord.class, next(banners, PreviClsAndTrainingrecord.class));
        hub.findViewById(button).performClick();
        return open(report, next(hub, report));
    }
}
