/*
 * Asks the class attendance screen to load the session conductors by sending request code 5 to
 * requestData with getsession_conducted_by set, the stored facility code and an empty search term.
 */
package app.listeners;

import android.view.View;

import com.galsavio.apcarecompanion.CcpClassAttendance;

import java.util.HashMap;

public final class SessionConductorClickListener implements View.OnClickListener {
    public final CcpClassAttendance attendance;

    public SessionConductorClickListener(CcpClassAttendance attendance) {
        this.attendance = attendance;
    }

    @Override
    public final void onClick(View view) {
        HashMap<String, String> params = new HashMap<>();
        params.put("getsession_conducted_by", "true");
        params.put("facility_code", attendance.sessionManager.getDecrypted("MoAp_Facility_Code"));
        params.put("search", "");
        attendance.requestData(5, params);
    }
}
