/*
 * Dismisses the given dialog and appends a ListItem built from the logged-in user's decrypted
 * preferences to the trainerSelections list of CareCompanionProgramFormActivity.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import app.model.ListItem;

import com.galsavio.apcarecompanion.CareCompanionProgramFormActivity;

public final class AddMyselfClickListener implements View.OnClickListener {
  private final CareCompanionProgramFormActivity activity;
  private final Dialog dialog;

  public AddMyselfClickListener(CareCompanionProgramFormActivity activity, Dialog dialog) { this.activity = activity; this.dialog = dialog; }

  /**
   * Closes the dialog and appends the logged-in user from preferences. The list is not cleared
   * first, so each click adds the same user again.
   */
  @Override public final void onClick(View view) {
    dialog.dismiss();
    ListItem listItem = new ListItem();
    listItem.username = activity.prefs.getDecrypted("MoAp_Username");
    listItem.name = activity.prefs.getDecrypted("MoAp_Name");
    listItem.mobile = activity.prefs.getDecrypted("MoAp_Mobile");
    listItem.facilityName = activity.prefs.getDecrypted("MoAp_Facility_Name");
    listItem.facilityCode = activity.prefs.getDecrypted("MoAp_Facility_Code");
    // Only the list changes here; nothing in this method refreshes a view that shows
    // trainerSelections.
    activity.trainerSelections.add(listItem);
  }
}
