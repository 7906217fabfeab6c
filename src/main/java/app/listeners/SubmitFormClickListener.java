package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.ProgramDeleteAdapter;
import app.common.AppUtils;
import com.galsavio.apcarecompanion.CareCompanionProgramFormActivity;
import app.model.ListItem;

public final class SubmitFormClickListener implements View.OnClickListener {

    public final CareCompanionProgramFormActivity activity;

    public SubmitFormClickListener(CareCompanionProgramFormActivity activity) {
        this.activity = activity;
    }

    /**
     * Checks name, then phone presence, length and pattern, toasting only the first failure; only
     * a passing entry is appended to trainerSelections.
     */
    @Override
    public void onClick(View v) {
        String traineeName = activity.binding.traineeNameEdit.getText().toString();
        String traineePhone = activity.binding.traineePhoneEdit.getText().toString();

        if(traineeName.isEmpty()){
            AppUtils.showToast(activity.getApplicationContext(),"Please enter name");

        }else if(traineePhone.isEmpty()){
            AppUtils.showToast(activity.getApplicationContext(),"Please enter Phone Number");

        }else if(traineePhone.length() !=10){

            AppUtils.showToast(activity.getApplicationContext(),"Please enter 10 digits Phone Number");
        }
        else if(traineePhone.matches("^[6-9]{1}[0-9]{9}$")) {
        ListItem item = new ListItem();

        item.name = traineeName;
        item.mobile = traineePhone;
        item.facilityType = activity.selectedFacilityType1;
        item.facilityCode = activity.selectedFacilityName1;

        activity.trainerSelections.add(item);

        int batchSize = activity.trainerSelections.size();
        // Blank or non-numeric text counts as -1, which never matches the list size, so the entry
        // controls then stay shown.
        int trainerCount = AppUtils.parseCount(activity.binding.traineeCountInput.getText().toString(), -1);

        // Hide the entry controls once the expected number of trainees is reached
        if (batchSize == trainerCount) {
            activity.binding.traineeEntryLayout.setVisibility(View.GONE);
            activity.binding.addTraineeButton.setVisibility(View.GONE);
        } else {
            activity.binding.traineeEntryLayout.setVisibility(View.VISIBLE);
            activity.binding.addTraineeButton.setVisibility(View.VISIBLE);
        }

        // Clears the entry fields and selected facility so the next trainee starts blank and must
        // pick facility type and name again.
        activity.binding.traineeNameEdit.setText("");
        activity.binding.traineePhoneEdit.setText("");
        activity.binding.tvFacilityTypeSecond.setText("");
        activity.binding.tvFacilityNameSecond.setText("");
        activity.selectedFacilityType1 = "";
        activity.selectedFacilityName1 = "";


        if (activity.trainerSelections.size() > 0) {
            activity.binding.trainerRecycler.setVisibility(View.VISIBLE);
            activity.binding.trainerLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < activity.trainerSelections.size(); i++) {


                // A new adapter over the whole trainerSelections list replaces the old one, so every
                // entry, including the one just added, is listed.
                activity.adapter = new ProgramDeleteAdapter(activity.trainerSelections, activity);
                activity.layoutManager = new LinearLayoutManager(activity);
                activity.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                activity.binding.trainerRecycler.setLayoutManager(activity.layoutManager);

                activity.binding.trainerRecycler.setAdapter(activity.adapter);
                activity.adapter.notifyDataSetChanged();

            }

        } else {
            activity.binding.trainerRecycler.setVisibility(View.GONE);
            activity.binding.trainerLayout.setVisibility(View.GONE);

        }}else{
            AppUtils.showToast(activity.getApplicationContext(),"Please enter valid Phone Number");
        }

    }
}
