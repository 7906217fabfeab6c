/*
 * Handles the attendance form's submit click: it reads the form's text fields, joins the usernames
 * of ticked rows from three category lists into one comma-separated string, and checks the input
 * in a fixed order. If a check fails, it shows one toast with the message from the first failing
 * check. If every check passes, it builds an ordered parameter map and hands it to
 * `activity.requestData(1, params)`. It writes `mothersTrained` and `familyMembersTrained` back
 * onto the activity. It reads class type, location, participant types, image name, coordinates and
 * selected members from the activity's fields. Any exception is caught and only printed.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.common.AppUtils;

import com.galsavio.apcarecompanion.CcpClassAttendance;
import com.galsavio.apcarecompanion.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no state of its own; every value it reads or writes lives on the activity passed in, so
 * the form must be built before this listener's first click.
 */
public final class AttendanceSubmitListener implements View.OnClickListener {

    /**
     * Screen whose view binding and public fields this listener reads, and whose trained-count
     * fields it overwrites on each click.
     */
    public final CcpClassAttendance activity;

    public AttendanceSubmitListener(CcpClassAttendance activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            // Values are taken as raw text and never trimmed, so a field holding only spaces
            // passes the emptiness checks below.
            String dateOfMeeting = activity.binding.TvSesDate.getText().toString();
            // Stays empty unless `selectedMembers` has entries; it is filled only on the
            // successful path.
            String conductedBy = "";
            activity.mothersTrained = activity.binding.TvMothTrained.getText().toString();
            String firstName = activity.binding.etFirstName.getText().toString();
            String secondName = activity.binding.etSecondName.getText().toString();
            String secondMobile = activity.binding.etSecondMobile.getText().toString();
            String firstMobile = activity.binding.etFirstMobile.getText().toString();
            String classTypeData = "";

            View view;
            // Each ticked row of category one appends its username, then categories two and three
            // continue the same string, so order is category, then row position; e.g. ticked rows
            // a and c in category one and b in category two give "a,c,b".
            for (int count = 0; count < activity.binding.categoryOneLayout.getChildCount(); ++count) {
                view = activity.binding.categoryOneLayout.getChildAt(count);
                // Every row must contain a view with id `Checked`; if it is missing,
                // `findViewById` returns null, `isChecked` throws, and the outer catch ends the
                // click with no message.
                CheckBox crCheck = view.findViewById(R.id.Checked);
                if (crCheck.isChecked()) {
                    TextView txtUsername = view.findViewById(R.id.username);
                    TextView txtName = view.findViewById(R.id.name);
                    // The empty test decides the separator, so the first username has no leading
                    // comma; a first username whose text is itself empty leaves the string empty,
                    // and the next ticked row starts it again.
                    if (classTypeData.equalsIgnoreCase("")) {
                        classTypeData = txtUsername.getText().toString();
                    } else {
                        classTypeData = classTypeData + "," + txtUsername.getText().toString();
                    }
                }
            }

            // Same collection for category two, appended after category one's names.
            for (int count = 0; count < activity.binding.categoryTwoLayout.getChildCount(); ++count) {
                view = activity.binding.categoryTwoLayout.getChildAt(count);
                CheckBox crCheck = view.findViewById(R.id.Checked);
                if (crCheck.isChecked()) {
                    TextView txtUsername = view.findViewById(R.id.username);
                    TextView txtName = view.findViewById(R.id.name);
                    if (classTypeData.equalsIgnoreCase("")) {
                        classTypeData = txtUsername.getText().toString();
                    } else {
                        classTypeData = classTypeData + "," + txtUsername.getText().toString();
                    }
                }
            }

            // Same collection for category three, appended last.
            for (int count = 0; count < activity.binding.categoryThreeLayout.getChildCount(); ++count) {
                view = activity.binding.categoryThreeLayout.getChildAt(count);
                CheckBox crCheck = view.findViewById(R.id.Checked);
                if (crCheck.isChecked()) {
                    TextView txtUsername = view.findViewById(R.id.username);
                    TextView txtName = view.findViewById(R.id.name);
                    if (classTypeData.equalsIgnoreCase("")) {
                        classTypeData = txtUsername.getText().toString();
                    } else {
                        classTypeData = classTypeData + "," + txtUsername.getText().toString();
                    }
                }
            }

            JSONArray array = new JSONArray();

            for (int count = 0; count < activity.binding.TvConductBy.getChildCount(); ++count) {
                view = activity.binding.TvConductBy.getChildAt(count);
                TextView txtUsername = view.findViewById(R.id.RowUsername);
                TextView txtName = view.findViewById(R.id.RowName);
                JSONObject object = new JSONObject();//creates a new JSON object
                object.put("name", txtName.getText().toString());
                object.put("username", txtUsername.getText().toString());

                array.put(object);
            }

            // Stored on the activity before any check runs, so it is updated even when the submit
            // is rejected.
            activity.familyMembersTrained = activity.binding.TvFamTrained.getText().toString();

            Context ctx;
            String message;
            // Checks run in this order: date, class type, ticked class type rows, location,
            // mothers count, family count, one complete participant, mobile formats, image, GPS;
            // only the first failure's message is shown.
            if (dateOfMeeting.isEmpty()) {
                ctx = activity.getApplicationContext();
                message = "Please select Session Date";
            } else {
                if (!activity.areaType.equalsIgnoreCase("") && !activity.areaType.isEmpty()) {
                    if (!classTypeData.equalsIgnoreCase("") && !classTypeData.isEmpty()) {
                        if (!activity.selectedLocation.equalsIgnoreCase("") && !activity.selectedLocation.isEmpty()) {
                            if (activity.mothersTrained.isEmpty()) {
                                ctx = activity.getApplicationContext();
                                message = "Please enter No.of Mothers Trainers";
                            } else if (activity.familyMembersTrained.isEmpty()) {
                                ctx = activity.getApplicationContext();
                                message = "Please enter No.of  Family Members Trainees";
                            } else if (!(!activity.firstParticipantType.equalsIgnoreCase("") && !firstName.isEmpty()
                                    && !firstMobile.isEmpty() && firstMobile.matches("^[6-9]{1}[0-9]{9}$")
                                    || !activity.secondParticipantType.equalsIgnoreCase("") && !secondName.isEmpty()
                                    && !secondMobile.isEmpty() && secondMobile.matches("^[6-9]{1}[0-9]{9}$"))) {
                                // Reached when neither participant is complete; complete means a
                                // non-empty type, a non-empty name and a mobile of ten digits
                                // starting with 6 to 9, e.g. "9876543210" matches while
                                // "5876543210" and "987654321" do not.
                                ctx = activity.getApplicationContext();
                                message = "Please enter atleast one valid complete participant details ";
                            } else if ((firstMobile.isEmpty() || firstMobile.matches("^[6-9]{1}[0-9]{9}$"))
                                    && (secondMobile.isEmpty() || secondMobile.matches("^[6-9]{1}[0-9]{9}$"))) {
                                // Reached only when at least one participant is complete and each
                                // mobile is either blank or matches the pattern, so a blank second
                                // participant is accepted.
                                if (activity.uploadedFileName.isEmpty()) {
                                    ctx = activity.getApplicationContext();
                                    message = "Please Capture image";
                                } else if (activity.latitude.isEmpty() && activity.longitude.isEmpty()) {
                                    // This prompt appears only when both coordinates are empty; if
                                    // just one is filled the submit goes ahead.
                                    ctx = activity.getApplicationContext();
                                    message = "Please Refresh the gps";
                                } else {

                                    try {
                                        // request parameters
                                        LinkedHashMap<String, String> params = new LinkedHashMap<>();
                                        // `LinkedHashMap` keeps insertion order, so the parameters
                                        // are sent in the order they are put here.
                                        params.put("Submit_mark_ccp_class_attendance", "true");
                                        params.put("date_of_session", dateOfMeeting);
                                        // Joins the `username` values of `selectedMembers` in list
                                        // order, with no comma before the first; e.g. members u1
                                        // and u2 give "u1,u2", and an empty list leaves the value
                                        // empty.
                                        for (int i = 0; i < activity.selectedMembers.size(); i++) {
                                            HashMap<String, String> map = activity.selectedMembers.get(i);
                                            if (i == 0) {
                                                conductedBy = map.get("username");
                                            } else {
                                                conductedBy = conductedBy + "," + map.get("username");
                                            }
                                        }
                                        params.put("session_conducted_by", conductedBy);
                                        params.put("class_type", activity.areaType);
                                        params.put("class_type_data", classTypeData);
                                        params.put("session_location", activity.selectedLocation);
                                        params.put("no_of_mothers_trained", activity.mothersTrained);
                                        params.put("no_of_family_members_trained", activity.familyMembersTrained);
                                        params.put("image", activity.uploadedFileName);
                                        params.put("latitude", activity.latitude);
                                        params.put("longitude", activity.longitude);

                                        // Always holds two entries, first participant then second,
                                        // with their fields as typed, even when the second
                                        // participant was left blank.
                                        JSONArray jsonArray = new JSONArray();
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("participant_type", activity.firstParticipantType);
                                        jsonObject.put("name", firstName);
                                        jsonObject.put("phone_no", firstMobile);
                                        jsonArray.put(jsonObject);
                                        JSONObject jsonObject1 = new JSONObject();
                                        jsonObject1.put("participant_type", activity.secondParticipantType);
                                        jsonObject1.put("name", secondName);
                                        jsonObject1.put("phone_no", secondMobile);
                                        jsonArray.put(jsonObject1);

                                        params.put("participantsdetails", jsonArray.toString());
                                        // The account name comes from the session store, read
                                        // through its decrypting accessor under key
                                        // `MoAp_Username`.
                                        params.put("username", activity.sessionManager.getDecrypted("MoAp_Username"));
                                        // Request code 1 is passed with the map; this listener
                                        // does nothing further with the request.
                                        activity.requestData(1, params);
                                    } catch (JSONException e) {
                                        // A `JSONException` from building the participants becomes
                                        // a `RuntimeException`, which the outer catch prints, so
                                        // no toast is shown.
                                        throw new RuntimeException(e);
                                    }
                                    // Returning here skips the final toast, which belongs only to
                                    // failed checks.
                                    return;
                                }
                            } else {
                                ctx = activity.getApplicationContext();
                                // Reached when a participant is complete but another non-blank
                                // mobile fails the pattern, e.g. second mobile "12345".
                                message = "Please enter valid mobile numberw";
                            }
                        } else {
                            ctx = activity.getApplicationContext();
                            message = "Please select session location ";
                        }
                    } else {
                        ctx = activity.getApplicationContext();
                        message = "Please select atleast one Class Type list ";
                    }
                } else {
                    ctx = activity.getApplicationContext();
                    message = "Please select Class Type";
                }
            }

            // Exactly one toast per rejected click, with the message chosen by the first failing
            // check.
            AppUtils.showToast(ctx, message);
        } catch (Exception e) {
            // Any other failure, such as a missing view, is only printed; the user sees no
            // message.
            e.printStackTrace();
        }

    }
}
