package app.listeners;

import android.app.PendingIntent;
import android.content.IntentSender;

import com.galsavio.apcarecompanion.CareCompanionProgramFormActivity;
import com.google.android.gms.common.api.Status;

/**
 * Same settings-resolution handling as the attendance screen, here for the program form.
 */
public final class ResolutionCallback implements b3.j_2 {
	private final CareCompanionProgramFormActivity activity;

	public ResolutionCallback(CareCompanionProgramFormActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(b3.i_2 result) {
		Status status = ((p3.e_2) result).b;
		int statusCode = status.c;
		// 6: the settings can be fixed by showing the resolution dialog
		if (statusCode != 6) return;

		try {
			CareCompanionProgramFormActivity activity = this.activity;
			PendingIntent pendingIntent = status.e;
			if (pendingIntent != null) {
				d3.m_2.e(pendingIntent);
				// The result arrives in the form's onActivityResult with request code 1000. A send
				// failure is ignored without feedback.
				activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 1000, null, 0, 0, 0);
			}
		} catch (IntentSender.SendIntentException ignored) {
		}
	}
}
