/*
 * Turns the checkbox rows of the trainee picker dialog into the form's trainerSelections list and
 * refreshes the recycler that shows it. onClick reads the logged-in user's details from the
 * encrypted prefs, walks the dialog's row layout copying each checked row's text views, then
 * dismisses the dialog and binds a ProgramDeleteAdapter over that list. The activity owns
 * trainerSelections, trainerAdapter and layoutManager; each save replaces the list contents and
 * the adapter.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ProgramDeleteAdapter;
import app.model.ListItem;

import com.galsavio.apcarecompanion.CareCompanionProgramFormActivity;
import com.galsavio.apcarecompanion.R;

/**
 * Save button of the trainee picker dialog. It rebuilds the activity's selection list from the
 * checked rows, then shows or hides the selected-trainees section.
 */
public final class SelectedTrainersSaveListener implements View.OnClickListener {
  private final CareCompanionProgramFormActivity activity;
  private final LinearLayout layout;
  private final Dialog dialog;

  public SelectedTrainersSaveListener(CareCompanionProgramFormActivity activity, LinearLayout layout, Dialog dialog) {
    this.activity = activity; this.layout = layout; this.dialog = dialog;
  }

  @Override public final void onClick(View view) {
    // Clearing first makes each save replace the earlier selection, so saving twice does not
    // duplicate entries.
    activity.trainerSelections.clear();

    // The logged-in user is always the first entry
    ListItem listItem = new ListItem();
    // The user's details come from the stored, decrypted preference values rather than from any
    // row of the dialog.
    listItem.username = activity.prefs.getDecrypted("MoAp_Username");
    listItem.mobile = activity.prefs.getDecrypted("MoAp_Mobile");
    listItem.name = activity.prefs.getDecrypted("MoAp_Name");
    listItem.facilityName = activity.prefs.getDecrypted("MoAp_Facility_Name");
    listItem.facilityCode = activity.prefs.getDecrypted("MoAp_Facility_Code");
    activity.trainerSelections.add(listItem);
    // Each row must contain the Checked, name, username, fname, fcode and fmobile views. Checked
    // rows are copied in layout order and follow the user entry.
    for (int childIndex = 0; childIndex < layout.getChildCount(); childIndex++) {
      View childAt = layout.getChildAt(childIndex);
      CheckBox checkBox = childAt.findViewById(R.id.Checked);
      TextView name = childAt.findViewById(R.id.name);
      TextView username = childAt.findViewById(R.id.username);
      TextView fname = childAt.findViewById(R.id.fname);
      TextView fcode = childAt.findViewById(R.id.fcode);
      TextView fmobile = childAt.findViewById(R.id.fmobile);

      // Example: with three rows and only the second checked, the list becomes the user entry
      // followed by row two's values.
      if (checkBox.isChecked()) {
        checkBox.setChecked(true);
        ListItem lItem = new ListItem();
        // Values are copied from what each row displays, so the saved entry matches the on-screen
        // text.
        lItem.name = name.getText().toString();
        lItem.username = username.getText().toString();
        lItem.facilityName = fname.getText().toString();
        lItem.facilityCode = fcode.getText().toString();
        lItem.mobile = fmobile.getText().toString();
        activity.trainerSelections.add(lItem);
      }
    }
    // The dialog closes before the form views are updated; the selection list is already complete
    // here.
    dialog.dismiss();
    // A non-empty list shows both the recycler and its header layout, and the adapter is built
    // over trainerSelections.
    if (activity.trainerSelections.size() > 0) {
      activity.binding.trainerRecycler.setVisibility(View.VISIBLE);
      activity.binding.trainerLayout.setVisibility(View.VISIBLE);
      for (int i = 0; i < activity.trainerSelections.size(); i++) {
        activity.trainerAdapter = new ProgramDeleteAdapter(activity.trainerSelections, activity);
        activity.layoutManager = new LinearLayoutManager(activity);
        activity.layoutManager.setOrientation(RecyclerView.VERTICAL);
        activity.binding.trainerRecycler.setLayoutManager(activity.layoutManager);
        activity.binding.trainerRecycler.setAdapter(activity.trainerAdapter);
        activity.trainerAdapter.notifyDataSetChanged();
      }
    } else {
      activity.binding.trainerRecycler.setVisibility(View.GONE);
      activity.binding.trainerLayout.setVisibility(View.GONE);
    }
  }
}
