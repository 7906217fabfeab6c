/*
 * Handles a location-settings check result for the care companion program form. Only a status that
 * needs user resolution is acted on. Its resolution intent is launched through the form with
 * request code 1000, so the user's answer returns to the form's activity result handling. Any
 * other status returns at once.
 */
package app.listeners;

import android.app.PendingIntent;
import android.content.IntentSender;

import com.galsavio.apcarecompanion.CareCompanionProgramFormActivity;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public final class ResolutionCallback implements ResultCallback<LocationSettingsResult> {
	private final CareCompanionProgramFormActivity activity;

	public ResolutionCallback(CareCompanionProgramFormActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(LocationSettingsResult result) {
		Status status = result.getStatus();
		int statusCode = status.getStatusCode();
		// 6: the settings can be fixed by showing the resolution dialog
		if (statusCode != LocationSettingsStatusCodes.RESOLUTION_REQUIRED) return;

		try {
			PendingIntent pendingIntent = status.getResolution();
			// With no resolution intent there is nothing to show.
			if (pendingIntent != null) {
				activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 1000, null, 0, 0, 0);
			}
		} catch (IntentSender.SendIntentException ignored) {
		}
	}
}
