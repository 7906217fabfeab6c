/*
 * Click handler for the trainer-side facility type field. It first forgets any trainer facility
 * name picked under the old type, then requests the list of facility types through the activity's
 * submitData.
 */
package app.listeners;

import android.view.View;

import com.galsavio.apcarecompanion.CareCompanionProgramFormActivity;

import java.util.LinkedHashMap;

public final class TrainerFacilityTypeClickListener implements View.OnClickListener {


    public final CareCompanionProgramFormActivity activity;

    public TrainerFacilityTypeClickListener(CareCompanionProgramFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The chosen name is cleared first so it cannot stay paired with a newly picked type.
        activity.binding.tvFacilityNameSecond.setText("");
        // The stored code must be emptied along with the shown name, because setupSelectionList
        // only sets it again when a name is picked.
        activity.trainerFacilityCode = "";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("getfacility_type", "true");
        // Code 5 marks this as the facility type request in submitData.
        activity.submitData(5, map);
    }

}
