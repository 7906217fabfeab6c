/*
 * Receives replies to the edit-profile screen's requests and updates EditProfileActivity directly.
 * Kinds 1, 2, 3, 5 and 6 rebuild one of the activity's pick lists from the reply's data array and
 * open the selection dialog on the matching field. Kind 4 stores the saved facility and
 * designation details in encrypted preferences and moves to HomeScreen. The kind is fixed when the
 * callback is created, so each request needs its own instance. Logout, failure and network replies
 * show toasts, and logout and network errors also change stored preferences.
 */
package app.listeners;

import android.content.Intent;

import app.auth.LoginCallback;
import app.common.AppUtils;
import app.model.ListItem;

import com.galsavio.apcarecompanion.EditProfileActivity;
import com.galsavio.apcarecompanion.HomeScreen;
import com.galsavio.apcarecompanion.LoginActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server reply for the edit-profile screen. kind selects which request the reply
 * belongs to (1 to 6), and any other value makes onSuccess do nothing.
 */
public final class EditProfileCallback implements LoginCallback {
    public final EditProfileActivity activity;
    /**
     * The caller must pass the kind that matches the request; otherwise the reply is read with
     * another branch's field names.
     */
    public final int kind;

    /**
     * Both fields are final, so one callback serves a single request kind for its whole life.
     */
    public EditProfileCallback(EditProfileActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Any JSON failure in a branch lands in the catch below and is only logged, so the user
        // sees no message and the screen stays as it was.
        try {
            switch (kind) {
                case 1:
                    // Kind 1 fills the designation picker from the "data" entries, using "id" as
                    // id and "type" as name.
                    JSONArray data1 = response.getJSONArray("data");
                    // An empty "data" array returns before the list is cleared, so the previously
                    // loaded entries are kept.
                    if (data1.length() <= 0) {
                        return;
                    }
                    // The list is cleared first so that opening the picker again replaces the
                    // entries instead of appending duplicates.
                    activity.designationList.clear();
                    for (int i = 0; i < data1.length(); i++) {
                        // getString throws if an element lacks id or type. That ends the loop
                        // partway, with the list already cleared and only partly refilled.
                        JSONObject eachItem = data1.getJSONObject(i);
                        ListItem item = new ListItem();
                        item.id = eachItem.getString("id");
                        item.name = eachItem.getString("type");
                        activity.designationList.add(item);
                    }
                    if (activity.designationList.size() > 0) {
                        EditProfileActivity.showSelectionDialog(activity, activity.binding.designation,
                                activity.designationList, "designation");
                    } else
                        AppUtils.showToast(activity.getApplicationContext(), "List is empty");
                    break;
                // Kind 2 reads the same "id"/"type" fields into workingConditionList and opens the picker
                // on the working-condition field.
                case 2:
                    JSONArray data2 = response.getJSONArray("data");
                    // As in kind 1, an empty array returns early and the old working-condition
                    // entries stay.
                    if (data2.length() <= 0) {
                        return;
                    }
                    activity.workingConditionList.clear();
                    for (int i = 0; i < data2.length(); i++) {
                        JSONObject eachItem = data2.getJSONObject(i);
                        ListItem item = new ListItem();
                        item.id = eachItem.getString("id");
                        item.name = eachItem.getString("type");
                        activity.workingConditionList.add(item);
                    }
                    if (activity.workingConditionList.size() > 0) {
                        EditProfileActivity.showSelectionDialog(activity,
                                activity.binding.workingCondition, activity.workingConditionList, "workingCondition");
                    } else
                        AppUtils.showToast(activity.getApplicationContext(), "List is empty");
                    break;
                // Kind 3 reads "id"/"type" into totList and opens the picker on totDate with
                // the label "tot".
                case 3:
                    // Kind 3 follows the kind 1 steps field for field, but uses totList and the
                    // totDate view.
                    JSONArray data3 = response.getJSONArray("data");
                    if (data3.length() <= 0) {
                        return;
                    }
                    activity.totList.clear();
                    for (int i = 0; i < data3.length(); i++) {
                        JSONObject eachItem = data3.getJSONObject(i);
                        ListItem item = new ListItem();
                        item.id = eachItem.getString("id");
                        item.name = eachItem.getString("type");
                        activity.totList.add(item);
                    }
                    if (activity.totList.size() > 0) {
                        EditProfileActivity.showSelectionDialog(activity,
                                activity.binding.totDate, activity.totList, "tot");
                    } else
                        AppUtils.showToast(activity.getApplicationContext(), "List is empty");
                    break;
                // Kind 4 is the reply to saving the profile. finish() and the first putString run
                // before "data" is read, so they have already happened if the first element is
                // missing and the catch takes over.
                case 4:
                    // finish() only marks the activity to close; the statements after it still
                    // run, including startActivity.
                    activity.finish();
                    // This facility name comes from the activity's field rather than the reply and
                    // is saved under ProFaciltyName; MoAp_Facility_Name below is written from the
                    // reply.
                    activity.prefs.putEncrypted("ProFaciltyName",
                            activity.facilityName);
                    // Only the first element of "data" is used; any further elements are ignored.
                    JSONObject data4 = response.getJSONArray("data").getJSONObject(0);
                    // Each getString throws on a missing key, so the keys already written are kept
                    // while the later ones, HomeScreen and the toast are skipped.
                    activity.prefs.putEncrypted("MoAp_Facility_Type",
                            data4.getString("facility_type"));
                    activity.prefs.putEncrypted("MoAp_Facility_Code",
                            data4.getString("facility_code"));
                    activity.prefs.putEncrypted("MoAp_Facility_Name",
                            data4.getString("facility_name"));
                    activity.prefs.putEncrypted("MoAp_Designation",
                            data4.getString("designation"));
                    activity.prefs.getDecrypted("MoAp_Facility_Name");
                    activity.startActivity(new Intent(activity, HomeScreen.class));
                    AppUtils.showToast(activity.getApplicationContext(), "data submitted succesfully");
                    break;
                // Kind 5 uses "facility_type" as both id and name, so the picker shows and returns
                // the same text.
                case 5:
                    // Every element must carry facility_type; an element without it stops the loop
                    // with facilityTypeList partly rebuilt.
                    JSONArray data5 = response.getJSONArray("data");
                    if (data5.length() <= 0) {
                        return;
                    }
                    activity.facilityTypeList.clear();
                    for (int i = 0; i < data5.length(); i++) {
                        JSONObject eachItem = data5.getJSONObject(i);
                        ListItem item = new ListItem();
                        item.id = eachItem.getString("facility_type");
                        item.name = eachItem.getString("facility_type");
                        activity.facilityTypeList.add(item);
                    }
                    if (activity.facilityTypeList.size() > 0) {
                        EditProfileActivity.showSelectionDialog(activity,
                                activity.binding.facilityType, activity.facilityTypeList, "ftype");
                    } else
                        AppUtils.showToast(activity.getApplicationContext(), "List is empty");
                    break;
                // Kind 6 pairs "facility_code" as id with "facility_name" as the shown name.
                case 6:
                    JSONArray data6 = response.getJSONArray("data");
                    if (data6.length() <= 0) {
                        return;
                    }
                    activity.facilityNameList.clear();
                    for (int i = 0; i < data6.length(); i++) {
                        JSONObject eachItem = data6.getJSONObject(i);
                        ListItem item = new ListItem();
                        // The code becomes the id and the name becomes the shown text; for
                        // example, {"facility_code":"F01","facility_name":"Central"} shows Central
                        // and carries F01.
                        item.id = eachItem.getString("facility_code");
                        item.name = eachItem.getString("facility_name");
                        activity.facilityNameList.add(item);
                    }
                    if (activity.facilityNameList.size() > 0) {
                        EditProfileActivity.showSelectionDialog(activity,
                                activity.binding.facilityName, activity.facilityNameList, "fname");
                    } else
                        AppUtils.showToast(activity.getApplicationContext(), "List is empty");
                    break;
            }
        } catch (Exception e) {
            // Exception is caught rather than JSONException, so any runtime failure inside a
            // branch is logged the same way.
            e.printStackTrace();
        }
    }

    /**
     * Stored preferences are cleared before LoginActivity starts, so the login screen finds no
     * saved session.
     */
    @Override
    public void onLogout() {
        AppUtils.showToast(activity.getApplicationContext(), "logout");

        activity.prefs.clearSession();
        activity.finish();
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * The toast relies on an "error" string in the reply. If that key is absent, only a stack
     * trace is logged.
     */
    @Override
    public void onFailure(JSONObject jsonObject) {
        try {
            String error = jsonObject.getString("error");
            AppUtils.showToast(activity.getApplicationContext(), error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides showing the message, a network error resets MoAp_regt_status to "0".
     */
    @Override
    public void onNetworkError(String message) {
        // The status is reset on every network error, whichever kind this callback serves.
        activity.prefs.putEncrypted("MoAp_regt_status", "0");
        AppUtils.showToast(activity.getApplicationContext(), message);
    }

    @Override
    public void onError(String s) {
        // Unlike onNetworkError, this only shows the text and leaves preferences unchanged.
        AppUtils.showToast(activity.getApplicationContext(), s);
    }
}
