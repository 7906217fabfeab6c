/*
 * Handles the add-trainee button on the program form. It reads the name and phone fields and
 * checks them in order: name present, phone present, exactly ten characters, then a leading 6 to 9
 * followed by nine digits. The first failing check gives one toast. A passing entry becomes a
 * ListItem carrying the activity's current facility type and code, and is appended to the
 * activity's shared trainees list. The entry fields and facility selection are then reset, and the
 * RecyclerView is pointed at a fresh adapter over that same list.
 */
package app.listeners;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.galsavio.apcarecompanion.CareCompanionProgramFormActivity;


import app.adapter.ProgramAdapter;
import app.common.AppUtils;
import app.model.ListItem;

/**
 * Validates one trainee's name and phone number, adds it to the form's trainees, and refreshes
 * the list shown.
 */
public final class AddTraineeClickListener implements View.OnClickListener {
    /**
     * Form activity whose binding views, trainees list and facility fields this listener reads and
     * writes; the listener keeps no state of its own.
     */
    public final CareCompanionProgramFormActivity activity;

    public AddTraineeClickListener(CareCompanionProgramFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String nameInputText = activity.binding.traineeNameInput.getText().toString();
        String phoneInputText = activity.binding.traineePhoneInput.getText().toString();
        Context context;
        String message;

        if (nameInputText.isEmpty()) {
            context = activity.getApplicationContext();
            message = "Please enter name";
        } else if (phoneInputText.isEmpty()) {
            context = activity.getApplicationContext();
            message = "Please enter Phone Number";
        } else if (phoneInputText.length() != 10) {
            context = activity.getApplicationContext();
            message = "Please enter 10 digits Phone Number";
        } else if (phoneInputText.matches("^[6-9]{1}[0-9]{9}$")) {
            ListItem listItem = new ListItem();
            listItem.name = nameInputText;
            listItem.mobile = phoneInputText;
            // Facility type and code are taken from the activity's current selection and cleared
            // just below, so each trainee carries the value picked right before its own add.
            listItem.facilityType = activity.traineeFacilityType;
            listItem.traineeFacilityCode = activity.traineeFacilityCode;
            activity.trainees.add(listItem);

            // Add-more is hidden only when the list size equals the trainee count exactly. With a
            // count of 3, the third add hides it. An empty or non-numeric count makes parseInt
            // fail, and add-more then stays shown.
            if (activity.trainees.size() == AppUtils.parseCount(activity.binding.traineeCountInput.getText().toString(), -1)) {
                activity.binding.traineeEntryLayout.setVisibility(View.GONE);
                activity.binding.addMoreButton.setVisibility(View.GONE);
            } else {
                activity.binding.traineeEntryLayout.setVisibility(View.VISIBLE);
                activity.binding.addMoreButton.setVisibility(View.VISIBLE);
            }
            activity.binding.traineeNameInput.setText("");
            activity.binding.traineePhoneInput.setText("");
            activity.binding.tvFacilityType.setText("");
            activity.traineeFacilityType = "";
            activity.traineeFacilityCode = "";

            if (activity.trainees.size() > 0) {
                activity.binding.traineeRecycler.setVisibility(View.VISIBLE);
                activity.binding.traineeListLayout.setVisibility(View.VISIBLE);


                for (int i = 0; i < activity.trainees.size(); i++) {
                    // The adapter wraps the activity's own trainees list, so the RecyclerView
                    // shows every trainee added so far, not only this one.
                    activity.traineeAdapter = new ProgramAdapter(activity.trainees, activity);
                    activity.layoutManager = new LinearLayoutManager(activity);
                    activity.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    activity.binding.traineeRecycler.setLayoutManager(activity.layoutManager);
                    activity.binding.traineeRecycler.setAdapter(activity.traineeAdapter);
                    activity.traineeAdapter.notifyDataSetChanged();
                }
            } else {
                activity.binding.traineeRecycler.setVisibility(View.GONE);
                activity.binding.traineeListLayout.setVisibility(View.GONE);
            }
            // Returning here skips the shared toast at the end, which runs only for the validation
            // branches that set context and message.
            return;
        } else {
            context = activity.getApplicationContext();
            message = "Please enter valid Phone Number";
        }
        AppUtils.showToast(context, message);
    }
}
