/*
 * Requests the facility names for the trainee's chosen facility type when the facility name field
 * is clicked, by sending a two-entry map to the activity's submitData as request 3.
 */
package app.listeners;

import android.view.View;

import app.common.AppUtils;

import com.galsavio.apcarecompanion.CareCompanionProgramFormActivity;

import java.util.LinkedHashMap;

public final class TraineeFacilityNameClickListener implements View.OnClickListener {


    public final CareCompanionProgramFormActivity activity;

    public TraineeFacilityNameClickListener(CareCompanionProgramFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Facility names are requested per type, so a type must be chosen first.
        if (activity.traineeFacilityType.equalsIgnoreCase("") || activity.traineeFacilityType.isEmpty()) {

            // The toast is the only effect here; the return means no request is sent until a type
            // is set.
            AppUtils.showToast(activity.getApplicationContext(), "Please select the facility type");

            return;

        }

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // The LinkedHashMap keeps getfacility_name ahead of facility_type in the request.
        map.put("getfacility_name", "true");
        map.put("facility_type", activity.traineeFacilityType);

        // TrainerFacilityNameClickListener sends the same query with trainerFacilityType and code 6.
        activity.submitData(3, map);
    }

}
