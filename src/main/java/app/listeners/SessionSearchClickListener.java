/*
 * Sends the typed search text with the stored facility code as a session-conducted-by lookup, or
 * shows a toast when the field is empty.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.common.AppUtils;

import com.galsavio.apcarecompanion.CareCompanionProgramFormActivity;

import java.util.HashMap;

public final class SessionSearchClickListener implements View.OnClickListener {

    private final CareCompanionProgramFormActivity activity;
    private final EditText searchET;

    @Override
    public final void onClick(View view) {
        if (searchET.getText().toString().equalsIgnoreCase("")
                || searchET.getText().toString().isEmpty()) {
            AppUtils.showToast(activity.getApplicationContext(), "Please enter to search");
        } else {
            HashMap data = new HashMap<>(java.util.Collections.singletonMap("getsession_conducted_by", "true"));
            // The facility code comes from encrypted prefs; type 7 matches the FormCallback branch
            // that passes the reply to handleSessionConductedBy.
            data.put("facility_code", activity.prefs.getDecrypted("MoAp_Facility_Code"));
            data.put("search", searchET.getText().toString());
            activity.submitData(7, data);
        }
    }

    public SessionSearchClickListener(CareCompanionProgramFormActivity activity, EditText searchET) {
        this.activity = activity;
        this.searchET = searchET;
    }
}
