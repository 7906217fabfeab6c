package app.listeners;

import android.view.View;

import app.common.AppUtils;

import com.galsavio.apcarecompanion.CareCompanionProgramFormActivity;

import java.util.LinkedHashMap;

public final class FacilityNameClickListener implements View.OnClickListener {


    public final CareCompanionProgramFormActivity activity;

    public FacilityNameClickListener(CareCompanionProgramFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Facility names are requested per type, so a type must be chosen first.
        if (activity.selectedFacilityType.equalsIgnoreCase("") || activity.selectedFacilityType.isEmpty()) {

            AppUtils.showToast(activity.getApplicationContext(), "Please select the facility type");

            return;

        }

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("getfacility_name", "true");
        map.put("facility_type", activity.selectedFacilityType);

        // FacilityNameClickListener2 sends the same query with selectedFacilityType1 and code 6.
        activity.submitData(3, map);
    }

}
