/*
 * Starts a location fix for CcpClassAttendance when tapped. It first asks the activity to request
 * location, then checks the permissions listed in AppUtils through EasyPermissions. Only when all
 * of them are already granted does it register the activity's dataReceiver for the "DATA" action
 * and start the FusionBroadCast service. The activity's intentFilter field marks whether a
 * registration from an earlier tap exists.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;

import app.common.AppUtils;

import com.galsavio.apcarecompanion.CcpClassAttendance;
import com.galsavio.apcarecompanion.Common.FusionBroadCast;

public final class AttendanceGpsClickListener implements View.OnClickListener {


    public final CcpClassAttendance activity;

    public AttendanceGpsClickListener(CcpClassAttendance activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Runs on every click, before and regardless of the permission outcome.
        CcpClassAttendance.requestLocation(activity);
        String[] permissions = AppUtils.permissions;
        boolean isPermissionGranted;
        if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(activity, permissions)) {
            isPermissionGranted = true;
        } else {
            // When permissions are missing they are requested, and nothing is registered or
            // started on this click.
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(activity, "Please allow these permissions to continue", 1, permissions);
            isPermissionGranted = false;
        }
        if (isPermissionGranted) {
            // Each granted click builds a new filter and registers the receiver again, dropping
            // a registration still waiting for a fix first, so it is registered once.
            if (activity.intentFilter != null) {
                // intentFilter stays non-null after the first registration, so it serves as the
                // marker checked here. The receiver must still be registered when this runs, or
                // unregisterReceiver throws IllegalArgumentException.
                activity.unregisterReceiver(activity.dataReceiver);
            }
            activity.intentFilter = new IntentFilter();
            activity.intentFilter.addAction("DATA");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
                activity.registerReceiver(activity.dataReceiver, activity.intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(activity.dataReceiver, activity.intentFilter);
            }
            // The service starts only after the receiver is registered, so a broadcast sent as
            // soon as the service starts is not missed.
            activity.
                    startService(new Intent(activity,
                            FusionBroadCast.class));
        } else {
            AppUtils.showToast(activity.getApplicationContext(), "Please Grant required app permissions!!");
        }
    }


}
