/*
 * Handles the result of a location-settings check for the attendance screen. When the user can fix
 * the settings, it launches the resolution dialog through the activity with request code 1000. The
 * user's answer then comes back through the activity's result handling. Every other status is
 * ignored.
 */
package app.listeners;

import android.app.PendingIntent;
import android.content.IntentSender;

import com.galsavio.apcarecompanion.CcpClassAttendance;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public final class LocationResultHandler implements ResultCallback<LocationSettingsResult> {
  private final CcpClassAttendance activity;

  public LocationResultHandler(CcpClassAttendance activity) { this.activity = activity; }

  @Override public final void onResult(LocationSettingsResult result) {
    Status status = result.getStatus();
    int statusCode = status.getStatusCode();
    // 6: the settings can be fixed by showing the resolution dialog
    if (statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {

      try {
        PendingIntent pendingIntent = status.getResolution();
        // When the status carries no resolution intent, there is nothing to show, so nothing
        // happens.
        if (pendingIntent != null) {
          activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 1000, null, 0, 0, 0);
        }
      } catch (IntentSender.SendIntentException ignored) {}

    }
  }
}
