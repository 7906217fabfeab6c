package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;

import com.galsavio.apcarecompanion.CareCompanionProgramFormActivity;
import com.galsavio.apcarecompanion.Common.FusionBroadCast;

import app.common.AppUtils;

/**
 * Checks location permissions and, only if all are granted, starts listening for location updates.
 */
public final class PermissionClickListener implements View.OnClickListener {
    public final CareCompanionProgramFormActivity activity;

    public PermissionClickListener(CareCompanionProgramFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CareCompanionProgramFormActivity jsonResponseObject = this.activity;
        boolean flag;
        CareCompanionProgramFormActivity.requestLocation(jsonResponseObject);

        // When permissions are missing, the request dialog is launched and the flag stays false.
        if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(jsonResponseObject, jsonResponseObject.requiredPermissions)) {
            flag = true;
        } else {
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(jsonResponseObject, "Please allow these permissions to continue", 1, jsonResponseObject.requiredPermissions);
            flag = false;
        }
        if (flag) {
            // A receiver still waiting for a fix is unregistered first, so it is registered once.
            if (jsonResponseObject.intentFilter != null) {
                jsonResponseObject.unregisterReceiver(jsonResponseObject.dataReceiver);
            }
            // The receiver listens for the "DATA" action. On API 26 and later it is registered as
            // not exported, so only this app's broadcasts arrive.
            jsonResponseObject.intentFilter = new IntentFilter();

            jsonResponseObject.intentFilter.addAction("DATA");
            if (Build.VERSION.SDK_INT >= 26) {
                jsonResponseObject.registerReceiver(jsonResponseObject.dataReceiver, jsonResponseObject.intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                jsonResponseObject.registerReceiver(jsonResponseObject.dataReceiver, jsonResponseObject.intentFilter);
            }
            jsonResponseObject.startService(new Intent(jsonResponseObject, FusionBroadCast.class));
            return;
        }
        // Shown whenever permissions were not yet granted at click time.
        AppUtils.showToast(jsonResponseObject.getApplicationContext(), "Please Grant required app permissions!!");
    }
}
