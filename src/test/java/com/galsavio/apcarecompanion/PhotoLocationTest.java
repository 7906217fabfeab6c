package com.galsavio.apcarecompanion;

import static com.galsavio.apcarecompanion.CcpClassAttendanceTest.fillForm;
import static com.galsavio.apcarecompanion.CcpClassAttendanceTest.openFromHome;
import static com.galsavio.apcarecompanion.CcpClassAttendanceTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.galsavio.apcarecompanion.Common.FusionBroadCast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

import stubs.CameraApp;

/** Issue 9, the attendance screen's side: the session photo and the GPS fix. */
@RunWith(RobolectricTestRunner.class)
public class PhotoLocationTest extends ServerTestSupport {

    /** Storage with the given free megabytes (StatFs blocks are 4 KB). */
    static void freeStorage(int megabytes) {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, megabytes * 256, megabytes * 256);
    }

    /** The user taps the photo box and takes the picture; waits for the upload. */
    static Uri takePhoto(CcpClassAttendance screen) throws Exception {
        grantPermissions();
        freeStorage(500);
        CameraApp.newStorage();
        screen.binding.LLImg.performClick();
        Uri photo = CameraApp.takePicture(screen);
        waitFor(() -> !screen.uploadedFileName.isEmpty());
        return photo;
    }

    /** Runs the location service the screen started and lets the device report one GPS fix. */
    static FusionBroadCast fixLocation(CcpClassAttendance screen, double latitude, double longitude, float accuracy) {
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(FusionBroadCast.class.getName(), started.getComponent().getClassName());
        FusionBroadCast service = Robolectric.buildService(FusionBroadCast.class, started).create().startCommand(0, 1).get();
        report(latitude, longitude, accuracy);
        return service;
    }

    static void report(double latitude, double longitude, float accuracy) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(accuracy);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void photoIsCapturedUploadedAndShownAsThumbnail() throws Exception {
        CcpClassAttendance screen = openFromHome();
        Uri photo = takePhoto(screen);
        assertEquals("com.galsavio.apcarecompanion.provider", photo.getAuthority());
        File saved = new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "APP_TAG/" + screen.imageTag + ".jpg");
        assertTrue(saved.length() > 0);
        assertEquals(screen.imageTag + ".jpg", screen.sessionManager.getDecrypted("mrfile_name"));

        waitFor(() -> screen.binding.Img.getDrawable() != null);
        assertTrue(toast("image/video upload is successfull"));
        assertEquals(R.drawable.rounded_green, shadowOf(screen.binding.LLImg.getBackground()).getCreatedFromResId());
        HttpURLConnection stored = (HttpURLConnection) new URL("http://127.0.0.1:8089/files/" + screen.uploadedFileName).openConnection();
        assertEquals(200, stored.getResponseCode());
    }

    @Test
    public void gpsFixIsShownAndStopsTheService() throws Exception {
        CcpClassAttendance screen = openFromHome();
        grantPermissions();
        screen.binding.TvRefreshLoaction.performClick();
        FusionBroadCast service = fixLocation(screen, 16.5062, 80.648, 12f);
        assertEquals("Latitude : 16.5062 Longitude : 80.648", screen.binding.TvRefreshLoaction.getText().toString());
        assertEquals(View.VISIBLE, screen.binding.TvRefreshGPD.getVisibility());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void weakFixOnlyToastsUntilAGoodOneComes() throws Exception {
        CcpClassAttendance screen = openFromHome();
        grantPermissions();
        screen.binding.TvRefreshLoaction.performClick();
        FusionBroadCast service = fixLocation(screen, 16.5, 80.6, 800f);
        assertTrue(toast("Accuracy is high 800.0"));
        assertEquals("", screen.latitude);
        assertEquals(View.GONE, screen.binding.TvRefreshGPD.getVisibility());
        assertFalse(shadowOf(service).isStoppedBySelf());

        report(16.5062, 80.648, 500f);
        assertEquals("16.5062", screen.latitude);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void withoutPermissionsNoLocationIsAsked() throws Exception {
        CcpClassAttendance screen = openFromHome();
        screen.binding.TvRefreshLoaction.performClick();
        assertTrue(toast("Please Grant required app permissions!!"));
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void fullStorageOpensNoCamera() throws Exception {
        CcpClassAttendance screen = openFromHome();
        grantPermissions();
        freeStorage(5);
        screen.binding.LLImg.performClick();
        assertTrue(toast("Memory full kindly empty some space"));
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(screen).getNextStartedActivityForResult()) != null) {
            assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        }
        assertEquals("", screen.sessionManager.getDecrypted("mrfile_name"));
    }

    @Test
    public void submitWaitsForTheGpsAfterThePhoto() throws Exception {
        CcpClassAttendance screen = openFromHome();
        fillForm(screen);
        takePhoto(screen);
        screen.binding.TvSubmit.performClick();
        assertTrue(toast("Please Refresh the gps"));
        assertFalse(screen.isFinishing());
    }
}
