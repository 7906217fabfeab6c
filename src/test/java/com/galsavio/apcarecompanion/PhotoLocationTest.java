/*
 * Drives the attendance screen, opened from the home tile, through its photo and location steps
 * against the local server. A photo goes through the camera flow into the app's pictures folder,
 * is uploaded, and then shows as a thumbnail. A location request starts the location service,
 * which keeps or refuses each fix by its accuracy. Missing permissions or too little free storage
 * must stop the flow before the camera or the service starts.
 */
package com.galsavio.apcarecompanion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.galsavio.apcarecompanion.Common.FusionBroadCast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The attendance screen's session photo and the GPS fix. */
@RunWith(RobolectricTestRunner.class)
public class PhotoLocationTest extends ServerTestSupport {

    @Test
    public void photoIsCapturedUploadedAndShownAsThumbnail() throws Exception {
        CcpClassAttendance screen = openFromHome();
        // The upload counts as done once the screen holds the file name the server returned for
        // the photo.
        Uri photo = takePhoto(screen, screen.binding.LLImg, () -> !screen.uploadedFileName.isEmpty());
        assertEquals("com.galsavio.apcarecompanion.provider", photo.getAuthority());
        // The camera writes into the app's own pictures folder, under the image tag the screen
        // made for this capture.
        File saved = new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "APP_TAG/" + screen.imageTag + ".jpg");
        assertTrue(saved.length() > 0);
        assertEquals(screen.imageTag + ".jpg", screen.sessionManager.getDecrypted("mrfile_name"));

        waitFor(() -> screen.binding.Img.getDrawable() != null);
        assertTrue(toast("image/video upload is successfull"));
        // The green background marks the photo step as complete.
        assertEquals(R.drawable.rounded_green, shadowOf(screen.binding.LLImg.getBackground()).getCreatedFromResId());
        // The server now serves the photo under the same name the screen stored.
        HttpURLConnection stored = (HttpURLConnection) new URL("http://127.0.0.1:8089/files/" + screen.uploadedFileName).openConnection();
        assertEquals(200, stored.getResponseCode());
    }

    @Test
    public void weakFixOnlyToastsUntilAGoodOneComes() throws Exception {
        CcpClassAttendance screen = openFromHome();
        takePhoto(screen, screen.binding.LLImg, () -> !screen.uploadedFileName.isEmpty());
        screen.binding.TvRefreshLoaction.performClick();
        FusionBroadCast service = locationService();
        // An accuracy of 800 is refused: only a toast shows, the latitude stays empty, the second
        // refresh view stays hidden and the service keeps listening.
        report(16.5, 80.6, 800f);
        assertTrue(toast("Accuracy is high 800.0"));
        assertEquals("", screen.latitude);
        assertEquals(View.GONE, screen.binding.TvRefreshGPD.getVisibility());
        assertFalse(shadowOf(service).isStoppedBySelf());

        // A fix with accuracy 500 is kept, so this screen's limit includes 500. The service then
        // stops itself.
        report(16.5062, 80.648, 500f);
        assertEquals("Latitude : 16.5062 Longitude : 80.648", screen.binding.TvRefreshLoaction.getText().toString());
        assertEquals(View.VISIBLE, screen.binding.TvRefreshGPD.getVisibility());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void withoutPermissionsNoLocationIsAsked() throws Exception {
        CcpClassAttendance screen = openFromHome();
        screen.binding.TvRefreshLoaction.performClick();
        assertTrue(toast("Please Grant required app permissions!!"));
        // Nothing was granted, so the location service is never started.
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void fullStorageOpensNoCamera() throws Exception {
        CcpClassAttendance screen = openFromHome();
        grantPermissions();
        // 5 MB free is below what the camera step needs; the photo helper sets 500 MB.
        freeStorage(5);
        screen.binding.LLImg.performClick();
        assertTrue(toast("Memory full kindly empty some space"));
        ShadowActivity.IntentForResult started;
        // This drains every started-for-result intent, so none of them can be the camera, whatever
        // order they were started in.
        while ((started = shadowOf(screen).getNextStartedActivityForResult()) != null) {
            assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        }
        assertEquals("", screen.sessionManager.getDecrypted("mrfile_name"));
    }
}
