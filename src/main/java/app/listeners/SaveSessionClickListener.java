/*
 * Validates and submits the program form session. Each row in participantsLayout is checked for
 * name and phone by the same rules as adding a trainee. Passing rows become name, phone and
 * facility_code objects. Then session date, trainee count, row completeness, captured image and
 * location are checked in that order, and the first failure gives one toast. On success an ordered
 * parameter map with the form values, trainer selections as mastertrainerdata and row objects as
 * traineesdata goes to the activity's submitData with request code 1.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.galsavio.apcarecompanion.CareCompanionProgramFormActivity;
import com.galsavio.apcarecompanion.R;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.AppUtils;
import app.model.ListItem;

public final class SaveSessionClickListener implements View.OnClickListener {
    public final CareCompanionProgramFormActivity activity;

    public SaveSessionClickListener(CareCompanionProgramFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // context and message hold the chosen toast; each failing branch sets both before the
        // shared showToast calls.
        Context context;
        String message;
        try {
            String sessionDate = activity.binding.sessionDateInput.getText().toString();
            // The count is stored on the activity at every click, before any check, so it holds
            // the field's text even when the save is rejected.
            activity.traineeCount = activity.binding.traineeCountInput.getText().toString();
            JSONArray traineesData = new JSONArray();
            boolean validationKey = true;
            // Rows are checked in order. After the first failing row, validationKey stays false,
            // so later rows are skipped and only one row toast shows. Only rows checked before
            // that point reach traineesData.
            for (int childIndex = 0; childIndex < activity.binding.participantsLayout.getChildCount(); childIndex++) {
                if (validationKey) {
                    View row = activity.binding.participantsLayout.getChildAt(childIndex);
                    EditText nameInput = row.findViewById(R.id.TBTvName);
                    EditText phoneInput = row.findViewById(R.id.TBTvMobile);
                    String name = nameInput.getText().toString();
                    String phone = phoneInput.getText().toString();
                    if (name.isEmpty()) {
                        context = activity.getApplicationContext();
                        message = "Please enter name";
                    } else if (phone.isEmpty()) {
                        context = activity.getApplicationContext();
                        message = "Please enter Phone Number";
                    } else if (phone.length() != 10) {
                        context = activity.getApplicationContext();
                        message = "Please enter 10 digits Phone Number";
                    } else if (phone.matches("^[6-9]{1}[0-9]{9}$")) {
                        JSONObject trainerObject = new JSONObject();
                        trainerObject.put("name", nameInput.getText().toString());
                        trainerObject.put("phone_no", phoneInput.getText().toString());
                        // Every row gets the facility code from the stored MoAp_Facility_Code
                        // value, not from a per-row selection.
                        trainerObject.put("facility_code", activity.prefs.getDecrypted("MoAp_Facility_Code"));
                        traineesData.put(trainerObject);
                        // continue skips the toast and the flag reset below, so a valid row moves
                        // straight on to the next one.
                        continue;
                    } else {
                        context = activity.getApplicationContext();
                        message = "Please enter valid Phone Number";
                    }
                    AppUtils.showToast(context, message);
                    validationKey = false;
                }
            }
            if (sessionDate.isEmpty()) {
                context = activity.getApplicationContext();
                message = "Please select Session Date";
            } else if (activity.traineeCount.isEmpty()) {
                context = activity.getApplicationContext();
                message = "Please enter No.of Trainees";
            } else if (!validationKey || traineesData.length() < Integer.parseInt(activity.traineeCount)) {
                context = activity.getApplicationContext();
                message = "Please enter all participant data";
            } else if (activity.capturedImage.isEmpty()) {
                context = activity.getApplicationContext();
                message = "Please Capture image";
            } else if (activity.latitude.isEmpty() && activity.longitude.isEmpty()) {
                context = activity.getApplicationContext();
                message = "Please Refresh the gps";
            } else {
                try {
                    // LinkedHashMap keeps insertion order, so the parameters reach submitData in
                    // the order they are put here.
                    LinkedHashMap hashMap = new LinkedHashMap<>();
                    hashMap.put("Submit_companion_data", "true");
                    hashMap.put("sessiondateandtime", sessionDate);
                    hashMap.put("image", activity.capturedImage);
                    hashMap.put("latitude", activity.latitude);
                    hashMap.put("longitude", activity.longitude);
                    hashMap.put("totalmaster_trainer", activity.prefs.getDecrypted("MoAp_Total_Facility"));
                    hashMap.put("total_trainees", activity.traineeCount);
                    hashMap.put("username", activity.prefs.getDecrypted("MoAp_Username"));
                    JSONArray masterArray = new JSONArray();
                    JSONArray traineeArray = new JSONArray();
                    for (int i = 0; i < activity.trainees.size(); i++) {
                        ListItem facilityItem = activity.trainees.get(i);
                        JSONObject obj = new JSONObject();
                        obj.put("name", facilityItem.name);
                        obj.put("phone_no", facilityItem.mobile);
                        obj.put("facility_code", facilityItem.traineeFacilityCode);
                        traineeArray.put(obj);
                    }
                    // Each trainer selection also carries session_conducted_by from its username,
                    // besides name, phone and facility code.
                    for (int i = 0; i < activity.trainerSelections.size(); i++) {
                        ListItem trainerItem = activity.trainerSelections.get(i);
                        JSONObject obj = new JSONObject();
                        obj.put("name", trainerItem.name);
                        obj.put("phone_no", trainerItem.mobile);
                        obj.put("facility_code", trainerItem.facilityCode);
                        obj.put("session_conducted_by", trainerItem.username);
                        masterArray.put(obj);
                    }
                    hashMap.put("mastertrainerdata", masterArray.toString());
                    // traineesdata is the array collected from the participantsLayout rows above.
                    hashMap.put("traineesdata", traineesData.toString());
                    // Returning skips the final toast; the request continues in submitData.
                    activity.submitData(1, hashMap);
                    return;
                } catch (JSONException e) {
                    // A JSON error while building the payload is rethrown unchecked and then
                    // printed by the outer catch, so the user sees no toast.
                    throw new RuntimeException(e);
                }
            }
            AppUtils.showToast(context, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
