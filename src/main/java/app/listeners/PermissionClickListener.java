/*
 * Asks the form activity for location. If the required permissions are already held, it replaces
 * any earlier registration of the activity's data receiver with one for the DATA action and starts
 * the FusionBroadCast service. Otherwise it requests the permissions through EasyPermissions with
 * request code 1 and shows a toast; CameraClickListener ends with the same steps.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;

import com.galsavio.apcarecompanion.CareCompanionProgramFormActivity;
import com.galsavio.apcarecompanion.Common.FusionBroadCast;

import app.common.AppUtils;

public final class PermissionClickListener implements View.OnClickListener {
    public final CareCompanionProgramFormActivity activity;

    public PermissionClickListener(CareCompanionProgramFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // granted reflects only the state at click time, since the permission request is answered
        // later; permissions allowed in that dialog take effect on a later click.
        boolean granted;
        CareCompanionProgramFormActivity.requestLocation(activity);

        if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(activity, activity.requiredPermissions)) {
            granted = true;
        } else {
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(activity, "Please allow these permissions to continue", 1, activity.requiredPermissions);
            granted = false;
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
            } else {
                activity.registerReceiver(activity.dataReceiver, activity.intentFilter);
            }
            // The service starts only after the receiver is registered for DATA.
            activity.startService(new Intent(activity, FusionBroadCast.class));
            return;
        }
        AppUtils.showToast(activity.getApplicationContext(), "Please Grant required app permissions!!");
    }
}
