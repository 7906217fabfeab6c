package app.listeners;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.galsavio.apcarecompanion.CareCompanionProgramFormActivity;

import java.util.regex.Pattern;

import app.adapter.ProgramAdapter;
import app.common.AppUtils;
import app.model.ListItem;

/**
 * Validates one trainee's name and phone number, adds the trainee to facilityItems, and refreshes
 * the trainee list.
 */
public final class AddTraineeClickListener implements View.OnClickListener {
    public final CareCompanionProgramFormActivity activity;

    public AddTraineeClickListener(CareCompanionProgramFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CareCompanionProgramFormActivity jsonResponseObject = this.activity;
        String nameInputText = jsonResponseObject.binding.nameInput.getText().toString();
        String phoneInputText = jsonResponseObject.binding.phoneInput.getText().toString();
        Pattern.compile("\\d{12}");
        Context context;
        String pattern;

        if (nameInputText.isEmpty()) {
            context = jsonResponseObject.getApplicationContext();
            pattern = "Please enter name";
        } else if (phoneInputText.isEmpty()) {
            context = jsonResponseObject.getApplicationContext();
            pattern = "Please enter Phone Number";
        } else if (phoneInputText.length() != 10) {
            context = jsonResponseObject.getApplicationContext();
            pattern = "Please enter 10 digits Phone Number";
        } else if (phoneInputText.matches("^[6-9]{1}[0-9]{9}$")) {
            ListItem listItem = new ListItem();
            listItem.name = nameInputText;
            listItem.mobile = phoneInputText;
            // The selected facility values are copied here and reset to "" below, so each new
            // trainee needs a fresh facility choice.
            listItem.facilityType = jsonResponseObject.selectedFacilityType;
            listItem.traineeFacilityCode = jsonResponseObject.selectedFacilityName;
            jsonResponseObject.facilityItems.add(listItem);

            // Add-more is hidden only when the list size equals the trainee count exactly. With a
            // count of 3, the third add hides it. An empty or non-numeric count makes parseInt
            // fail, and add-more then stays shown.
            if (jsonResponseObject.facilityItems.size() == AppUtils.parseCount(jsonResponseObject.binding.traineeCountInput.getText().toString(), -1)) {
                jsonResponseObject.binding.addMoreLayout.setVisibility(View.GONE);
                jsonResponseObject.binding.addMoreButton.setVisibility(View.GONE);
            } else {
                jsonResponseObject.binding.addMoreLayout.setVisibility(View.VISIBLE);
                jsonResponseObject.binding.addMoreButton.setVisibility(View.VISIBLE);
            }
            jsonResponseObject.binding.nameInput.setText("");
            jsonResponseObject.binding.phoneInput.setText("");
            jsonResponseObject.binding.tvFacilityType.setText("");
            jsonResponseObject.selectedFacilityType = "";
            jsonResponseObject.selectedFacilityName = "";

            // Always true here, because an item was just added.
            if (jsonResponseObject.facilityItems.size() > 0) {
                jsonResponseObject.binding.facilityRecycler.setVisibility(View.VISIBLE);
                jsonResponseObject.binding.facilityLayout.setVisibility(View.VISIBLE);


                // The adapter and layout manager are recreated on each pass; the last pass decides
                // what is shown.
                for (int i = 0; i < jsonResponseObject.facilityItems.size(); i++) {
                    jsonResponseObject.dataHelper = new ProgramAdapter(jsonResponseObject.facilityItems, jsonResponseObject);
                    jsonResponseObject.layoutManager = new LinearLayoutManager(jsonResponseObject);
                    jsonResponseObject.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    jsonResponseObject.binding.facilityRecycler.setLayoutManager(jsonResponseObject.layoutManager);
                    jsonResponseObject.binding.facilityRecycler.setAdapter(jsonResponseObject.dataHelper);
                    jsonResponseObject.dataHelper.notifyDataSetChanged();
                }
            } else {
                jsonResponseObject.binding.facilityRecycler.setVisibility(View.GONE);
                jsonResponseObject.binding.facilityLayout.setVisibility(View.GONE);
            }
            return;
        } else {
            context = jsonResponseObject.getApplicationContext();
            pattern = "Please enter valid Phone Number";
        }
        // Reached only when a name or phone check failed.
        AppUtils.showToast(context, pattern);
    }
}
