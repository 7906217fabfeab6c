/*
 * Handles server replies for the care companion form screen, choosing what to do from the request
 * type fixed at construction. Type 1 is a form submission that closes the form and opens the
 * thank-you screen. Types 2, 3, 5 and 6 rebuild one of four option lists on the activity from the
 * reply's data array, then open a selection dialog on the matching field. Type 4 refills the
 * activity's selectedItems without a dialog, and type 7 hands the reply to the activity's static
 * handler. Failures and errors only show a toast, while logout clears the stored session and
 * returns to the login screen.
 */
package app.listeners;

import android.content.Intent;

import app.common.AppUtils;
import app.model.ListItem;

import com.galsavio.apcarecompanion.CareCompanionProgramFormActivity;
import com.galsavio.apcarecompanion.LoginActivity;
import com.galsavio.apcarecompanion.ThankyouActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FormCallback implements app.auth.LoginCallback {

    /**
     * Every branch reads and writes this activity's public lists, binding and prefs directly.
     */
    private final CareCompanionProgramFormActivity activity;
    /**
     * Selects the onSuccess branch; values outside 1 to 7 make onSuccess do nothing.
     */
    private final int requestType;

    @Override
    public final void onSuccess(JSONObject response) {
        try {
            if (requestType == 1) {
                AppUtils.showToast(activity, "Data submitted successfully");
                activity.finish();
                // finish runs before startActivity, so pressing back from the thank-you screen
                // does not return to the submitted form; the extras carry the activity's trainee
                // count and an empty ccp value.
                activity.startActivity(new Intent(activity, ThankyouActivity.class)
                        .putExtra("noof_fam_trained", activity.traineeCount)
                        .putExtra("ccp", ""));
            } else if (requestType == 2) {
                // A reply without a data array throws JSONException, which the outer catch only
                // prints, leaving the list unchanged.
                JSONArray data = response.getJSONArray("data");
                // An empty array skips both the clearing and the toast, so the old list stays and
                // no dialog opens.
                if (data.length() > 0) {
                    activity.traineeFacilityTypes.clear();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject dataObj = data.getJSONObject(i);
                        ListItem item = new ListItem();
                        // Facility types have no separate code, so the type string serves as both
                        // id and label.
                        item.id = dataObj.getString("facility_type");
                        item.name = dataObj.getString("facility_type");
                        activity.traineeFacilityTypes.add(item);
                    }
                    if (activity.traineeFacilityTypes.size() > 0) {
                        // The last argument names the field the dialog fills; trainee lists use
                        // facility_type and facility_name.
                        CareCompanionProgramFormActivity.showSelectionDialog(activity,
                                activity.binding.tvFacilityType, activity.traineeFacilityTypes, "facility_type");
                    } else {
                        AppUtils.showToast(activity.getApplicationContext(), "List is empty");
                    }
                }
            } else if (requestType == 3) {
                JSONArray data = response.getJSONArray("data");
                if (data.length() > 0) {
                    activity.traineeFacilityNames.clear();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject dataObj = data.getJSONObject(i);
                        ListItem item = new ListItem();
                        // Facility names keep the code as id and the name as label, so the dialog
                        // shows names while each item carries its code.
                        item.id = dataObj.getString("facility_code");
                        item.name = dataObj.getString("facility_name");
                        activity.traineeFacilityNames.add(item);
                    }
                    if (activity.traineeFacilityNames.size() > 0) {
                        CareCompanionProgramFormActivity.showSelectionDialog(activity,
                                activity.binding.tvFacilityName, activity.traineeFacilityNames, "facility_name");
                    } else {
                        AppUtils.showToast(activity.getApplicationContext(), "List is empty");
                    }
                }
            } else if (requestType == 4) {
                JSONArray data = response.getJSONArray("data");
                if (data.length() > 0) {
                    // Unlike the other list branches, this one fills selectedItems without opening
                    // a dialog, mapping id to id and type to name.
                    activity.selectedItems.clear();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject dataObj = data.getJSONObject(i);
                        ListItem item = new ListItem();
                        item.id = dataObj.getString("id");
                        item.name = dataObj.getString("type");
                        activity.selectedItems.add(item);
                    }
                    if (activity.selectedItems.size() <= 0) {
                        AppUtils.showToast(activity.getApplicationContext(), "List is empty");
                    }
                }
            } else if (requestType == 5) {
                JSONArray data = response.getJSONArray("data");
                if (data.length() > 0) {
                    // The trainer branches mirror the trainee ones but write to separate lists and
                    // fields, with keys ending in 1 in the dialog call, so the two facility
                    // pickers never overwrite each other.
                    activity.trainerFacilityTypes.clear();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject dataObj = data.getJSONObject(i);
                        ListItem item = new ListItem();
                        item.id = dataObj.getString("facility_type");
                        item.name = dataObj.getString("facility_type");
                        activity.trainerFacilityTypes.add(item);
                    }
                    if (activity.trainerFacilityTypes.size() > 0) {
                        CareCompanionProgramFormActivity.showSelectionDialog(activity,
                                activity.binding.tvFacilityTypeSecond, activity.trainerFacilityTypes, "facility_type1");
                    } else {
                        AppUtils.showToast(activity.getApplicationContext(), "List is empty");
                    }
                }
            } else if (requestType == 6) {
                JSONArray data = response.getJSONArray("data");
                if (data.length() > 0) {
                    activity.trainerFacilityNames.clear();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject dataObj = data.getJSONObject(i);
                        ListItem item = new ListItem();
                        item.id = dataObj.getString("facility_code");
                        item.name = dataObj.getString("facility_name");
                        activity.trainerFacilityNames.add(item);
                    }
                    if (activity.trainerFacilityNames.size() > 0) {
                        CareCompanionProgramFormActivity.showSelectionDialog(activity,
                                activity.binding.tvFacilityNameSecond, activity.trainerFacilityNames, "facility_name1");
                    } else {
                        AppUtils.showToast(activity.getApplicationContext(), "List is empty");
                    }
                }
            } else if (requestType == 7) {
                // Reading the session search result is left to the activity's static handler,
                // which receives the raw reply.
                CareCompanionProgramFormActivity.handleSessionConductedBy(activity, response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onLogout() {
        AppUtils.showToast(activity.getApplicationContext(), "logout");
        // The session is cleared before the form closes and the login screen opens.
        activity.prefs.clearSession();
        activity.finish();
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    public final void onFailure(JSONObject response) {
        try {
            // A failure body without an error key throws JSONException, which is printed, and no
            // toast appears.
            AppUtils.showToast(activity.getApplicationContext(), response.getString("error"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNetworkError(String msg) {
        try {
            // Any exception raised while showing the toast is rethrown unchecked, unlike onSuccess
            // and onFailure, which swallow theirs.
            AppUtils.showToast(activity.getApplicationContext(), msg);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void onError(String err) {
        try {
            AppUtils.showToast(activity.getApplicationContext(), err);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * requestType must match the request the activity sent, since it alone decides how the reply
     * is read.
     */
    public FormCallback(CareCompanionProgramFormActivity activity, int requestType) {
        this.activity = activity;
        this.requestType = requestType;
    }
}
