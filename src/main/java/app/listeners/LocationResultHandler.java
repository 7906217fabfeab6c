package app.listeners;

import android.app.PendingIntent;
import android.content.IntentSender;

import com.galsavio.apcarecompanion.CcpClassAttendance;
import com.google.android.gms.common.api.Status;

/**
 * Handles the location settings check on the attendance screen. Only the resolvable status is
 * acted on; all other codes are ignored.
 */
public final class LocationResultHandler implements b3.j_2 {
  private final CcpClassAttendance activity;

  public LocationResultHandler(CcpClassAttendance activity) { this.activity = activity; }

  @Override public final void a(b3.i_2 result) {
    Status mStatus = ((p3.e_2) result).b;
    int statusCode = mStatus.c;
    // 6: the settings can be fixed by showing the resolution dialog
    if (statusCode == 6) {

      try {
        CcpClassAttendance activity = this.activity;
        PendingIntent pendingIntent = mStatus.e;
        boolean hasResolution = pendingIntent != null;
        if (hasResolution) {
          d3.m_2.e(pendingIntent);
          // The result comes back to the activity's onActivityResult with request code 1000. A
          // send failure is swallowed silently.
          activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 1000, null, 0, 0, 0);
        }
      } catch (IntentSender.SendIntentException ignored) {}

    }
  }
}
