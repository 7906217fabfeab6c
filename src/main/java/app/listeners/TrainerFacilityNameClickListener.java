/*
 * Click handler for the trainer-side facility name field. It stops with a toast until a trainer
 * facility type has been picked. Once a type is set, it asks the activity to fetch the names for
 * that type through submitData.
 */
package app.listeners;

import android.view.View;

import app.common.AppUtils;

import com.galsavio.apcarecompanion.CareCompanionProgramFormActivity;

import java.util.LinkedHashMap;

public final class TrainerFacilityNameClickListener implements View.OnClickListener {


    public final CareCompanionProgramFormActivity activity;

    public TrainerFacilityNameClickListener(CareCompanionProgramFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Names are fetched per second facility type, so that type must be chosen first.
        if (activity.trainerFacilityType.equalsIgnoreCase("") || activity.trainerFacilityType.isEmpty()) {

            // The application context is used for the toast, and the return below keeps the
            // request from being sent with an empty type.
            AppUtils.showToast(activity.getApplicationContext(), "Please select the facility type");

            return;

        }

        // LinkedHashMap keeps the parameters in the order they are put.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("getfacility_name", "true");
        map.put("facility_type", activity.trainerFacilityType);

        // Code 6 separates this lookup from the one TraineeFacilityNameClickListener sends with code 3.
        activity.submitData(6, map);
    }

}
