/*
 * Receives server responses for one CcpClassAttendance screen and writes the parsed results
 * straight into that activity's view binding and lists, so it must run on the UI thread. Each
 * instance is bound to a single request code, and onSuccess branches on that code once per
 * response. Errors inside onSuccess are printed and swallowed, which can leave a branch half
 * applied. The failure and network callbacks only show a toast, while onLogout clears the stored
 * session and returns to LoginActivity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.auth.LoginCallback;

import app.common.AppUtils;

import app.model.AttendanceItem;

import app.model.ListItem;

import com.galsavio.apcarecompanion.CcpClassAttendance;
import com.galsavio.apcarecompanion.LoginActivity;
import com.galsavio.apcarecompanion.R;
import com.galsavio.apcarecompanion.ThankyouActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles CcpClassAttendance responses; requestType picks how onSuccess parses them. 1 means
 * submission, 2 category rows, 3 and 4 attendance items, 5 search, 6 session location list.
 */
public final class AttendanceResponseCallback implements LoginCallback {


    public final CcpClassAttendance activity;
    /**
     * Fixed at construction, so each callback serves one kind of request.
     */
    public final int requestType;

    public AttendanceResponseCallback(CcpClassAttendance activity, int requestType) {
        this.activity = activity;
        this.requestType = requestType;
    }

    @Override
    public void onSuccess(JSONObject response) {
        {
            try {


                if (requestType == 1) {
                    AppUtils.showToast(activity, "Data submitted successfully");

                    // finish only schedules the activity to close, so the same instance can still
                    // start ThankyouActivity below.
                    activity.finish();

                    // mothersTrained "12" and familyMembersTrained "3" send "15" as noof_fam_trained.
                    activity.totalTrained = Integer.parseInt(activity.mothersTrained) + Integer.parseInt(activity.familyMembersTrained);

                    // If either count is not numeric, parseInt throws before this point and the
                    // catch swallows it. The activity then closes with no thank-you screen.
                    activity.startActivity(new Intent(activity,
                            ThankyouActivity.class).putExtra("noof_fam_trained", String.valueOf(activity.totalTrained)).putExtra("ccp","1"));


                } else if (requestType == 2) {


                    // All three layouts are emptied and hidden first, so rows from an earlier
                    // response never linger. If data is empty, they stay hidden.
                    activity.binding.categoryOneLayout.removeAllViews();
                    activity.binding.categoryTwoLayout.removeAllViews();
                    activity.binding.categoryThreeLayout.removeAllViews();

                    activity.binding.categoryOneLayout.setVisibility(View.GONE);
                    activity.binding.categoryTwoLayout.setVisibility(View.GONE);
                    activity.binding.categoryThreeLayout.setVisibility(View.GONE);

                    // A missing data key throws JSONException, which is caught below like any
                    // other parse error.
                    JSONArray data = response.getJSONArray("data");
                    if (data.length() <= 0) return;
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject row = data.getJSONObject(i);
                        // A fresh row view is inflated for each item with no parent, and it only
                        // gets one when it is added to a layout.
                        View dynamicInflatedView = View.inflate(activity, R.layout.item_row_nurse1, null);
                        TextView nameView = dynamicInflatedView.findViewById(R.id.name);
                        TextView refIdView = dynamicInflatedView.findViewById(R.id.username);


                        nameView.setText(row.getString("type"));
                        refIdView.setText(row.getString("ref_id"));

                        // Rows go only to the layout matching areaType; any other value
                        // adds nothing.
                        if (activity.areaType.equalsIgnoreCase("1")) {
                            activity.binding.categoryOneLayout.addView(dynamicInflatedView);
                            activity.binding.categoryOneLayout.setVisibility(View.VISIBLE);

                        } else if (activity.areaType.equalsIgnoreCase("2")) {


                            activity.binding.categoryTwoLayout.addView(dynamicInflatedView);
                            activity.binding.categoryTwoLayout.setVisibility(View.VISIBLE);

                        } else if (activity.areaType.equalsIgnoreCase("3")) {

                            activity.binding.categoryThreeLayout.addView(dynamicInflatedView);
                            activity.binding.categoryThreeLayout.setVisibility(View.VISIBLE);

                        }
                    }

                } else if (requestType == 3) {

                    JSONArray data = response.getJSONArray("data");
                    if (data.length() <= 0) return;
                    // The old list is cleared only after the empty check, so an empty response
                    // keeps the previous items.
                    activity.attendanceItems.clear();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonObject = data.getJSONObject(i);
                        AttendanceItem item = new AttendanceItem(3);
                        item.refId = jsonObject.getString("ref_id");
                        item.type = jsonObject.getString("type");
                        activity.attendanceItems.add(item);
                    }

                    if (activity.attendanceItems.size() > 0) {
                    } else {
                        AppUtils.showToast(activity.getApplicationContext(), "List is empty");
                    }


                } else if (requestType == 4) {
                    // Parsed exactly like request 3, into the same attendanceItems list.
                    JSONArray data = response.getJSONArray("data");
                    if (data.length() <= 0) return;
                    activity.attendanceItems.clear();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonObject = data.getJSONObject(i);
                        AttendanceItem item = new AttendanceItem(3);
                        item.refId = jsonObject.getString("ref_id");
                        item.type = jsonObject.getString("type");
                        activity.attendanceItems.add(item);
                    }

                    if (activity.attendanceItems.size() > 0) {
                    } else {
                        AppUtils.showToast(activity.getApplicationContext(), "List is empty");
                    }


                } else if (requestType == 5) {
                    // The whole response is passed unparsed to showNurseDialog.
                    CcpClassAttendance.showNurseDialog(activity, response);

                } else if (requestType == 6) {

                    JSONArray data = response.getJSONArray("data");
                    if (data.length() <= 0) return;
                    // Replaced only when data is non-empty, and then shown as a pick list for
                    // TvLocation.
                    activity.locationList.clear();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonObject = data.getJSONObject(i);
                        ListItem item = new ListItem();
                        item.id = jsonObject.getString("id");
                        item.name = jsonObject.getString("type");
                        activity.locationList.add(item);
                    }
                    if (activity.locationList.size() > 0) {
                        CcpClassAttendance.showSelectionDialog(activity, activity.binding.TvLocation, activity.locationList);
                    } else {
                        AppUtils.showToast(activity.getApplicationContext(), "List is empty");
                    }


                }

            } catch (Exception e) {
                // Any exception from the branches above, including JSON and number errors, ends
                // here and is only printed, so the user sees no message.
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onFailure(JSONObject response) {
        try {
            // Expects an error string in the failure body. If it is missing, the JSONException is
            // printed and no toast appears.
            AppUtils.showToast(activity.getApplicationContext(), response.getString("error"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String message) {
        try {
            AppUtils.showToast(activity.getApplicationContext(), message);
        } catch (Exception e) {
            // Unlike in onSuccess, a failure while showing the toast is rethrown unchecked rather
            // than swallowed.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onNetworkError(String response) {
        try {
            AppUtils.showToast(activity.getApplicationContext(), response);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public void onLogout() {

        AppUtils.showToast(activity.getApplicationContext(), "logout");
        // Session data is cleared before LoginActivity starts.
        activity.sessionManager.clearSession();
        activity.finish();
        activity.startActivity(new Intent(activity, LoginActivity.class));

    }


}
