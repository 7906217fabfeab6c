/*
 * Starts the trainee facility type lookup on click: it resets the facility name shown on screen
 * and the stored facility code, then asks the activity's submitData for the type list.
 */
package app.listeners;

import android.view.View;

import com.galsavio.apcarecompanion.CareCompanionProgramFormActivity;

import java.util.LinkedHashMap;

public final class TraineeFacilityTypeClickListener implements View.OnClickListener {

    public final CareCompanionProgramFormActivity activity;

    public TraineeFacilityTypeClickListener(CareCompanionProgramFormActivity activity) {
        this.activity = activity;
    }


    /**
     * A new facility type invalidates any chosen facility name, so it is cleared before submitData
     * asks for facility types as request 2.
     */
    @Override
    public void onClick(View v) {

        activity.binding.tvFacilityName.setText("");
        activity.traineeFacilityCode = "";

        // Only the getfacility_type flag is sent, since listing types needs no earlier selection.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("getfacility_type", "true");

        activity.submitData(2, params);
    }
}
