/*
 * On click, asks CareCompanionProgramFormActivity to submit request 7 with a
 * getsession_conducted_by flag, the user's stored facility code and an empty search term.
 */
package app.listeners;

import android.view.View;

import com.galsavio.apcarecompanion.CareCompanionProgramFormActivity;

import java.util.HashMap;

public final class ConductedByClickListener implements View.OnClickListener {

    private final CareCompanionProgramFormActivity activity;

    @Override
    public final void onClick(View view) {
        // The singleton map is copied into a HashMap because singletonMap is immutable and two
        // more keys are added next.
        HashMap<String, String> data = new HashMap<>(java.util.Collections.singletonMap("getsession_conducted_by", "true"));
        data.put("facility_code", activity.prefs.getDecrypted("MoAp_Facility_Code"));
        data.put("search", "");
        activity.submitData(7, data);
    }

    public ConductedByClickListener(CareCompanionProgramFormActivity activity) {
        this.activity = activity;
    }
}
