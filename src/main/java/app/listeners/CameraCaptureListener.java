/*
 * Handles a camera button click: it checks that external storage has at least 10 MB free, names a
 * new JPEG file with a random tag, and records the tag and file name in the encrypted session
 * store. It then launches the camera with request code 100 to write into that file through a
 * `FileProvider` URI. After that, on every click, it asks the activity for location. If
 * permissions are held, it re-registers the activity's "DATA" receiver and starts
 * `FusionBroadCast`; if not, it requests them and shows a toast.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import app.common.AppUtils;

import com.galsavio.apcarecompanion.CcpClassAttendance;
import com.galsavio.apcarecompanion.Common.FusionBroadCast;

import java.io.File;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Holds only the activity, whose session store, image tag, receiver and filter fields it reads and
 * replaces.
 */
public final class CameraCaptureListener implements View.OnClickListener{

    public final CcpClassAttendance activity;

    public CameraCaptureListener(CcpClassAttendance activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // The block count is cast to long before multiplying so the product cannot overflow an
            // int; e.g. 2,560 blocks of 4,096 bytes give 10,485,760 bytes, which is 10 MB and
            // passes, while 2,559 blocks give 9 MB after integer division and are rejected.
            long sdAvailSize = (long) stat.getAvailableBlocks() * stat.getBlockSize();
            // One binary megabyte equals 1,048,576 bytes.
            long mb = sdAvailSize / 1048576L;
            if (mb < 10L) {
                // Blanks both stored keys, so no earlier capture's tag or file name remains when
                // there is no room to take a new one.
                activity.sessionManager.putEncrypted("mrtag", "");
                activity.sessionManager.putEncrypted("mrfile_name", "");
                AppUtils.showToast(activity.getApplicationContext(), "Memory full kindly empty some space");

            } else {

                try {
                    // Invoked by reflection on a static method, hence the null target; any failure
                    // is only printed and capture continues.
                    StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
                } catch (Exception e){
                    e.printStackTrace();
                }

                // The random tag names the image file and is kept both on the activity and in the
                // session store under `mrtag`.
                activity.imageTag = AppUtils.generateRandomString();
                activity.sessionManager.putEncrypted("mrtag", activity.imageTag);

                File file = activity.getImageFile(activity.imageTag + ".jpg");

                // The authority string must equal the one declared for the app's `FileProvider`,
                // otherwise `getUriForFile` throws and the catch below shows its message.
                Uri uri = FileProvider.getUriForFile(
                        activity.getApplicationContext(), "com.galsavio.apcarecompanion.provider",
                        file);
                // Written only after the URI is built, so a failure there leaves `mrtag` updated
                // but `mrfile_name` unchanged.
                activity.sessionManager.putEncrypted("mrfile_name", activity.imageTag + ".jpg");
                activity.sessionManager.putEncrypted("selection", "image");

                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Request code 100 comes back with the camera's result, letting the activity tell
                // this capture apart from other results.
                activity.startActivityForResult(camera, 100);
            }

        } catch (Exception e) {
            // Any failure shows its message, and the click still goes on to the location and
            // permission steps below.
            AppUtils.showToast(activity.getApplicationContext(), e.getMessage());
        }

        // Runs on every click, including when storage was low or capture failed.
        CcpClassAttendance.requestLocation(activity);

        String[] permissions = AppUtils.permissions;

        boolean granted = EasyPermissions.hasPermissions(activity, permissions);

        if (!granted) {
            // This runs only when hasPermissions is false. The receiver and service are then
            // skipped on this click.
            EasyPermissions.requestPermissions(activity, "Please allow these permissions to continue", 1, permissions);
        }

        if (granted) {

            // A receiver still waiting for a fix is unregistered first, so it is registered once.
            if (activity.intentFilter != null) {
                activity.unregisterReceiver(activity.dataReceiver);
            }
            activity.intentFilter = new IntentFilter();
            activity.intentFilter.addAction("DATA");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.registerReceiver(activity.dataReceiver, activity.intentFilter, Context.RECEIVER_NOT_EXPORTED);

            }else {
                activity.registerReceiver(activity.dataReceiver, activity.intentFilter);
            }

            // Start the service
            activity.startService(new Intent(activity, FusionBroadCast.class));
        } else {
            // Shown alongside the permission request made above, on every click where permissions
            // are missing.
            AppUtils.showToast(activity.getApplicationContext(),
                    "Please Grant required app permissions!!");
        }
    }

}
