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
        String traineeName = activity.binding.trainerNameInput.getText().toString();
        String traineePhone = activity.binding.trainerPhoneInput.getText().toString();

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
        item.facilityType = activity.trainerFacilityType;
        item.facilityCode = activity.trainerFacilityCode;

        activity.trainerSelections.add(item);

        int batchSize = activity.trainerSelections.size();
        // Blank or non-numeric text counts as -1, which never matches the list size, so the entry
        // controls then stay shown.
        int trainerCount = AppUtils.parseCount(activity.binding.traineeCountInput.getText().toString(), -1);

        // Hide the entry controls once the expected number of trainees is reached
        if (batchSize == trainerCount) {
            activity.binding.trainerEntryLayout.setVisibility(View.GONE);
            activity.binding.addTrainerButton.setVisibility(View.GONE);
        } else {
            activity.binding.trainerEntryLayout.setVisibility(View.VISIBLE);
            activity.binding.addTrainerButton.setVisibility(View.VISIBLE);
        }

        // Clears the entry fields and selected facility so the next trainee starts blank and must
        // pick facility type and name again.
        activity.binding.trainerNameInput.setText("");
        activity.binding.trainerPhoneInput.setText("");
        activity.binding.tvFacilityTypeSecond.setText("");
        activity.binding.tvFacilityNameSecond.setText("");
        activity.trainerFacilityType = "";
        activity.trainerFacilityCode = "";


        if (activity.trainerSelections.size() > 0) {
            activity.binding.trainerRecycler.setVisibility(View.VISIBLE);
            activity.binding.trainerLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < activity.trainerSelections.size(); i++) {


                // A new adapter over the whole trainerSelections list replaces the old one, so every
                // entry, including the one just added, is listed.
                activity.trainerAdapter = new ProgramDeleteAdapter(activity.trainerSelections, activity);
                activity.layoutManager = new LinearLayoutManager(activity);
                activity.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                activity.binding.trainerRecycler.setLayoutManager(activity.layoutManager);

                activity.binding.trainerRecycler.setAdapter(activity.trainerAdapter);
                activity.trainerAdapter.notifyDataSetChanged();

            }

        } else {
            activity.binding.trainerRecycler.setVisibility(View.GONE);
            activity.binding.trainerLayout.setVisibility(View.GONE);

        }}else{
            AppUtils.showToast(activity.getApplicationContext(),"Please enter valid Phone Number");
        }

    }
}
