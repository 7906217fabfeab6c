/*
 * Starts a session-conductor search when clicked. It sends the typed text, with the facility code
 * from the session, to the activity's request method.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.common.AppUtils;

import com.galsavio.apcarecompanion.CcpClassAttendance;

import java.util.HashMap;

public final class SearchClickListener implements View.OnClickListener {


    public final CcpClassAttendance activity;
    public final EditText searchField;

    public SearchClickListener(CcpClassAttendance activity, EditText searchField) {
        this.activity = activity;
        this.searchField = searchField;
    }

    @Override
    public void onClick(View v) {

        // Only a truly empty field is rejected. Text made of spaces passes and is sent as typed.
        if (searchField.getText().
                toString().equalsIgnoreCase("") || searchField.getText().
                toString().isEmpty()) {


            AppUtils.showToast(activity.getApplicationContext(), "Please enter to search");


            return;

        }

        HashMap<String, String> param = new HashMap<>();
        param.put("getsession_conducted_by", "true");
        // The facility code is read, decrypted, from the session store on every click.
        param.put("facility_code", activity.sessionManager.getDecrypted("MoAp_Facility_Code"));
        param.put("search", searchField.getText().
                toString());

        // Same request code 5 as SessionConductorClickListener, here with the typed search term.
        activity.requestData(5, param);
    }

}
