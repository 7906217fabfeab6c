/*
 * Handles the camera button on the program form in two independent stages. First it checks free
 * storage, and either clears the stored photo tag and file name with a toast, or saves a new
 * random tag and file name and launches the camera with request code 100. Then, whatever the
 * camera stage did, it asks the activity for location. If permissions are held, it re-registers
 * the data receiver for DATA and starts FusionBroadCast; otherwise it requests them.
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
import android.view.View;

import androidx.core.content.FileProvider;

import com.galsavio.apcarecompanion.CareCompanionProgramFormActivity;
import com.galsavio.apcarecompanion.Common.FusionBroadCast;

import java.io.File;

import app.common.AppUtils;

public final class CameraClickListener implements View.OnClickListener {
    public final CareCompanionProgramFormActivity activity;

    public CameraClickListener(CareCompanionProgramFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // i becomes 1 only when the permissions are already held, and it gates the receiver and
        // service setup below.
        int i = 0; 
        try {
            // Available blocks times block size gives free bytes, and dividing by 1048576 gives
            // whole megabytes: 2000 blocks of 4096 bytes is 8,192,000 bytes, which truncates to 7
            // and takes the memory-full branch.
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // At least 10 MB of free storage is needed before capturing a photo
            if (((((long) stat.getAvailableBlocks()) * ((long) stat.getBlockSize())) / 1048576) < 10) {
                activity.prefs.putEncrypted("mrtag", "");
                activity.prefs.putEncrypted("mrfile_name", "");
                AppUtils.showToast(activity.getApplicationContext(), "Memory full kindly empty some space");
            } else {
                try {
                    // Invoked reflectively as a static no-argument method, hence the null
                    // receiver; a failed lookup or call is only printed and capture continues.
                    StrictMode.class.getMethod("disableDeathOnFileUriExposure", new Class[0]).invoke((Object) null, new Object[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // One tag names the image file, the stored mrtag value and the stored file name,
                // so all three match for a single capture.
                activity.fileTag = AppUtils.generateRandomString();
                activity.prefs.putEncrypted("mrtag", activity.fileTag);
                File imageFile = activity.getImageFile(activity.fileTag + ".jpg");
                Uri uriForFile = FileProvider.getUriForFile(activity.getApplicationContext(), "com.galsavio.apcarecompanion.provider", imageFile);
                String fileName = activity.fileTag + ".jpg";
                activity.prefs.putEncrypted("mrfile_name", fileName);
                activity.prefs.putEncrypted("selection", "image");
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra("output", uriForFile);
                activity.startActivityForResult(intent, 100);
            }
        } catch (Exception exception) {
            // A failure in the storage check or camera setup becomes a toast with the exception
            // message and does not stop the location step below.
            AppUtils.showToast(activity.getApplicationContext(), exception.getMessage());
        }
        CareCompanionProgramFormActivity.requestLocation(activity);
        if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(activity, activity.requiredPermissions)) {
            i = 1;
        } else {
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(activity, "Please allow these permissions to continue", 1, activity.requiredPermissions);
        }
        if (i != 0) {
            // A receiver still waiting for a fix is unregistered first, so it is registered once.
            if (activity.intentFilter != null) {
                activity.unregisterReceiver(activity.dataReceiver);
            }
            activity.intentFilter = new IntentFilter();
            activity.intentFilter.addAction("DATA");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.registerReceiver(activity.dataReceiver, activity.intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(activity.dataReceiver, activity.intentFilter);
            }
            activity.startService(new Intent(activity, FusionBroadCast.class));
            return;
        }
        AppUtils.showToast(activity.getApplicationContext(), "Please Grant required app permissions!!");
    }
}
