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

/**
 * Validates the session form and, only when every check passes, submits it to the activity as
 * request 1. Every failed check shows a toast and returns without submitting.
 */
public final class SaveSessionClickListener implements View.OnClickListener {
    public final CareCompanionProgramFormActivity activity;

    public SaveSessionClickListener(CareCompanionProgramFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CareCompanionProgramFormActivity jsonResponseObject = this.activity;
        Context context;
        String str;
        try {
            String sessionDate2 = jsonResponseObject.binding.sessionDateInput.getText().toString();
            String topicInput = jsonResponseObject.binding.sessionTopicInput.getText().toString();
            jsonResponseObject.pendingValue = jsonResponseObject.binding.traineeCountInput.getText().toString();
            JSONArray couductedData = new JSONArray();
            jsonResponseObject.binding.trainerListLayout.getChildCount();
            boolean validationKey = true;
            // Rows are checked in order. After the first failing row, validationKey stays false,
            // so later rows are skipped and only one row toast shows. Only rows checked before
            // that point reach couductedData.
            for (int childIndex = 0; childIndex < jsonResponseObject.binding.trainerListLayout.getChildCount(); childIndex++) {
                if (validationKey) {
                    View convertView1 = jsonResponseObject.binding.trainerListLayout.getChildAt(childIndex);
                    EditText nameInput = convertView1.findViewById(R.id.TBTvName);
                    EditText phoneInput = convertView1.findViewById(R.id.TBTvMobile);
                    String name = nameInput.getText().toString();
                    String phone = phoneInput.getText().toString();
                    if (name.isEmpty()) {
                        context = jsonResponseObject.getApplicationContext();
                        str = "Please enter name";
                    } else if (phone.isEmpty()) {
                        context = jsonResponseObject.getApplicationContext();
                        str = "Please enter Phone Number";
                    } else if (phone.length() != 10) {
                        context = jsonResponseObject.getApplicationContext();
                        str = "Please enter 10 digits Phone Number";
                    } else if (phone.matches("^[6-9]{1}[0-9]{9}$")) {
                        JSONObject trainerObject = new JSONObject();
                        trainerObject.put("name", nameInput.getText().toString());
                        trainerObject.put("phone_no", phoneInput.getText().toString());
                        trainerObject.put("facility_code", jsonResponseObject.prefs.getDecrypted("MoAp_Facility_Code"));
                        couductedData.put(trainerObject);
                        // continue skips the toast and the flag reset below, so a valid row never
                        // stops the loop.
                        continue;
                    } else {
                        context = jsonResponseObject.getApplicationContext();
                        str = "Please enter valid Phone Number";
                    }
                    AppUtils.showToast(context, str);
                    validationKey = false;
                }
            }
            // Form-level checks run in this order, and the first one that fails picks the toast.
            if (sessionDate2.isEmpty()) {
                context = jsonResponseObject.getApplicationContext();
                str = "Please select Session Date";
            } else if (jsonResponseObject.pendingValue.isEmpty()) {
                context = jsonResponseObject.getApplicationContext();
                str = "Please enter No.of Trainees";
            } else if (!validationKey || couductedData.length() < Integer.parseInt(jsonResponseObject.pendingValue)) {
                context = jsonResponseObject.getApplicationContext();
                str = "Please enter all participant data";
            } else if (jsonResponseObject.capturedImage.isEmpty()) {
                context = jsonResponseObject.getApplicationContext();
                str = "Please Capture image";
            } else if (jsonResponseObject.latitude.isEmpty() && jsonResponseObject.longitude.isEmpty()) {
                context = jsonResponseObject.getApplicationContext();
                str = "Please Refresh the gps";
            } else {
                try {
                    // LinkedHashMap keeps the parameters in insertion order.
                    LinkedHashMap hashMap = new LinkedHashMap<>();
                    hashMap.put("Submit_companion_data", "true");
                    hashMap.put("sessiondateandtime", sessionDate2);
                    hashMap.put("image", jsonResponseObject.capturedImage);
                    hashMap.put("latitude", jsonResponseObject.latitude);
                    hashMap.put("longitude", jsonResponseObject.longitude);
                    hashMap.put("totalmaster_trainer", jsonResponseObject.prefs.getDecrypted("MoAp_Total_Facility"));
                    hashMap.put("total_trainees", jsonResponseObject.pendingValue);
                    hashMap.put("username", jsonResponseObject.prefs.getDecrypted("MoAp_Username"));
                    JSONArray masterArray = new JSONArray();
                    JSONArray traineeArray = new JSONArray();
                    for (int i = 0; i < jsonResponseObject.facilityItems.size(); i++) {
                        ListItem facilityItem = jsonResponseObject.facilityItems.get(i);
                        JSONObject obj = new JSONObject();
                        obj.put("name", facilityItem.name);
                        obj.put("phone_no", facilityItem.mobile);
                        obj.put("facility_code", facilityItem.traineeFacilityCode);
                        traineeArray.put(obj);
                    }
                    for (int i = 0; i < jsonResponseObject.trainerSelections.size(); i++) {
                        ListItem trainerItem = jsonResponseObject.trainerSelections.get(i);
                        JSONObject obj = new JSONObject();
                        obj.put("name", trainerItem.name);
                        obj.put("phone_no", trainerItem.mobile);
                        obj.put("facility_code", trainerItem.facilityCode);
                        obj.put("session_conducted_by", trainerItem.username);
                        masterArray.put(obj);
                    }
                    hashMap.put("mastertrainerdata", masterArray.toString());
                    // traineesdata is the array collected from the trainerListLayout rows above.
                    hashMap.put("traineesdata", couductedData.toString());
                    hashMap.toString();
                    // return skips the toast below. A JSONException becomes a RuntimeException,
                    // which the outer catch also catches and only prints.
                    jsonResponseObject.submitData(1, hashMap);
                    return;
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
            // Reached only when a form-level check failed.
            AppUtils.showToast(context, str);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
