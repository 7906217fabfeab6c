package app.listeners;

import android.view.View;

import com.galsavio.apcarecompanion.CareCompanionProgramFormActivity;

import java.util.LinkedHashMap;

public final class FacilityTypeClickListener implements View.OnClickListener {


    public final CareCompanionProgramFormActivity activity;

    public FacilityTypeClickListener(CareCompanionProgramFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The chosen name is cleared first so it cannot stay paired with a newly picked type.
        activity.binding.tvFacilityNameSecond.setText("");
        activity.selectedFacilityName1 = "";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("getfacility_type", "true");
        // Code 5 marks this as the facility type request in submitData.
        activity.submitData(5, map);
    }

}
