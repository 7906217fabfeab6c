/*
 * Receives the server replies for the profile creation screen and turns them into state on the
 * ProfileCreationActivity it was built with. For list requests (codes 1, 2, 3, 5 and 6) onSuccess
 * reads a "data" array, rebuilds one of the activity's ListItem lists and opens the matching
 * selection dialog bound to a binding text view; code 4 stores the registration status and moves
 * on to the congratulations screen. Failure paths only toast, except that a network error also
 * resets the stored registration status and a logout clears the session and returns to the login
 * screen.
 */
package app.listeners;

import android.content.Intent;

import com.galsavio.apcarecompanion.CongratsActivity;
import com.galsavio.apcarecompanion.LoginActivity;
import com.galsavio.apcarecompanion.ProfileCreationActivity;

import app.auth.LoginCallback;
import app.common.AppUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.model.ListItem;

/**
 * Handles ProfileCreationActivity replies; requestType decides which response shape onSuccess
 * expects and which list or field it fills.
 */
public final class ProfileCreationCallback implements LoginCallback {

    public final ProfileCreationActivity activity;
    /**
     * Codes: 1 designations, 2 working conditions, 3 tot, 4 registration submit, 5 facility types,
     * 6 facility names; any other value makes onSuccess do nothing.
     */
    public final int requestType;

    public ProfileCreationCallback(ProfileCreationActivity activity, int requestType) {
        this.activity = activity;
        this.requestType = requestType;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Every branch runs inside one catch of Exception, so a missing key only logs. If an item
        // fails after the list was cleared, that list is left half filled and no dialog opens.
        try {
            if (requestType == 1) {

                // The reply must hold a "data" array; without it getJSONArray throws and nothing
                // changes.
                JSONArray designationData = response.getJSONArray("data");

                // An empty "data" array keeps the previous designationItems and shows neither a
                // dialog nor a toast.
                if (designationData.length() > 0) {

                    // Clearing before the refill makes a repeated request replace the list instead
                    // of appending to it.
                    activity.designationItems.clear();



                    for (int i = 0; i < designationData.length(); i++) {
                        JSONObject jsonObject = designationData.getJSONObject(i);
                        ListItem item = new ListItem();

                        // Each entry needs "id" and "type", e.g. {"id":"3","type":"Nurse"} becomes
                        // a ListItem with id "3" and name "Nurse".
                        String id = jsonObject.getString("id");
                        String type = jsonObject.getString("type");

                        item.id = id;
                        item.name = type;

                        activity. designationItems.add(item);
                    }

                    if (activity. designationItems.size() > 0) {
                        // The dialog gets the designation text view and the key "designation",
                        // which tell it where the picked item goes.
                        ProfileCreationActivity.showSelectionDialog(activity,activity.binding.designationText,activity.designationItems,"designation");
                    } else {

                        AppUtils.showToast(activity.getApplicationContext(), "List is empty");
                    }

                }





            }
        else if (requestType == 2) {

                // Same pattern as code 1, filling workingConditionItems and opening the dialog
                // keyed "workingCondition".
                JSONArray workdata = response.getJSONArray("data");

                if (workdata.length() > 0) {

                    activity.workingConditionItems.clear();

                    for (int i = 0; i < workdata.length(); i++) {
                        JSONObject jsonObject = workdata.getJSONObject(i);
                        ListItem item = new ListItem();
                        String id = jsonObject.getString("id");
                        String type = jsonObject.getString("type");

                        item.id = id;
                        item.name = type;

                        activity.workingConditionItems.add(item);
                    }

                    if (activity.workingConditionItems.size() > 0) {

                        ProfileCreationActivity.showSelectionDialog(activity,activity.binding.workingConditionText,activity.workingConditionItems,"workingCondition");
                    } else {

                        AppUtils.showToast(activity.getApplicationContext(), "List is empty");
                    }

                }





            }
        else if (requestType == 3) {

                // Same pattern again, filling totItems and opening the dialog keyed "tot" on the
                // tot text view.
                JSONArray workdata = response.getJSONArray("data");

                if (workdata.length() > 0) {

                    activity.totItems.clear();

                    for (int i = 0; i < workdata.length(); i++) {
                        JSONObject jsonObject = workdata.getJSONObject(i);
                        ListItem item = new ListItem();
                        String id = jsonObject.getString("id");
                        String type = jsonObject.getString("type");

                        item.id = id;
                        item.name = type;

                        activity.totItems.add(item);
                    }

                    if (activity.totItems.size() > 0) {

                        ProfileCreationActivity.showSelectionDialog(activity,activity.binding.totText,activity.totItems,"tot");
                    } else {

                        AppUtils.showToast(activity.getApplicationContext(), "List is empty");
                    }

                }





            }
        else if (requestType == 4) {

                // getString throws JSONException if register_status is absent, which skips finish
                // and the CongratsActivity launch.
                activity.prefs.putEncrypted("MoAp_regt_status", response.getString("register_status"));
                // finish only marks this screen to close, so the launch and toast below still run.
                activity.finish();
                activity.startActivity(new Intent(activity, CongratsActivity.class));
                AppUtils.showToast(activity.getApplicationContext(), "data submitted succesfully");


            }
        else if (requestType == 5) {

                // Facility types fill facilityTypeItems and open the dialog keyed "ftype".
                JSONArray workdata = response.getJSONArray("data");

                if (workdata.length() > 0) {

                    activity.facilityTypeItems.clear();

                    for (int i = 0; i < workdata.length(); i++) {
                        JSONObject jsonObject = workdata.getJSONObject(i);
                        ListItem item = new ListItem();
                        // Facility types come without a separate id, so facility_type serves as
                        // both id and name.
                        String id = jsonObject.getString("facility_type");
                        String type = jsonObject.getString("facility_type");

                        item.id = id;
                        item.name = type;

                        activity.facilityTypeItems.add(item);
                    }

                    if (activity.facilityTypeItems.size() > 0) {

                        ProfileCreationActivity.showSelectionDialog(activity,activity.binding.facilityTypeText,activity.facilityTypeItems,"ftype");
                    } else {

                        AppUtils.showToast(activity.getApplicationContext(), "List is empty");
                    }

                }




            }
        else if (requestType == 6) {

                // Facility names fill facilityNameItems and open the dialog keyed "fname".
                JSONArray workdata = response.getJSONArray("data");

                if (workdata.length() > 0) {

                    activity.facilityNameItems.clear();

                    for (int i = 0; i < workdata.length(); i++) {
                        JSONObject jsonObject = workdata.getJSONObject(i);
                        ListItem item = new ListItem();
                        // facility_code becomes the id and facility_name the name shown in the
                        // dialog.
                        String id = jsonObject.getString("facility_code");
                        String type = jsonObject.getString("facility_name");

                        item.id = id;
                        item.name = type;

                        activity.facilityNameItems.add(item);
                    }

                    if (activity.facilityNameItems.size() > 0) {

                        ProfileCreationActivity.showSelectionDialog(activity,activity.binding.facilityNameText,activity.facilityNameItems,"fname");
                    } else {

                        AppUtils.showToast(activity.getApplicationContext(), "List is empty");
                    }

                }




            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(JSONObject jsonObject) {
        try {
            // A body without an "error" string only logs the JSONException and shows no toast.
            String error = jsonObject.getString("error");
            AppUtils.showToast(activity.getApplicationContext(), error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String message) {
        // General errors only toast, leaving the lists and stored status as they were.
        AppUtils.showToast(activity.getApplicationContext(), message);
    }

    @Override
    public void onNetworkError(String message) {
        // Whatever the requestType, a network error stores "0" as the registration status before
        // the toast.
        activity.prefs.putEncrypted("MoAp_regt_status","0");
        AppUtils.showToast(activity.getApplicationContext(), message);
    }

    @Override
    public void onLogout() {
        // The session is cleared before this screen finishes and the login screen opens, so login
        // starts with no stored session.
        AppUtils.showToast(activity.getApplicationContext(), "logout");
        activity.prefs.clearSession();
        activity.finish();
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
