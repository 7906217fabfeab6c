/*
 * Keeps the form's participant rows in step with the trainee-count field. After each non-empty
 * edit it wipes the rows and the form's workingAreaItems list. It then either warns about an
 * out-of-range count or shows the participant section and adds one labelled row per trainee. An
 * empty field hides that section instead.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import app.common.AppUtils;

import com.galsavio.apcarecompanion.CareCompanionProgramFormActivity;
import com.galsavio.apcarecompanion.R;

public final class TraineeCountWatcher implements TextWatcher {
  private final CareCompanionProgramFormActivity activity;

  public TraineeCountWatcher(CareCompanionProgramFormActivity activity) { this.activity = activity; }

  /**
   * Rebuilds one participant row per trainee whenever the count text changes. Text that parseInt
   * can't read counts as out of range.
   */
  @Override public final void afterTextChanged(Editable editable) {
    if (editable.length() > 0) {
      final int count = AppUtils.parseCount(editable.toString(), 0);
      // Rows and items are cleared before the range check, so an invalid count leaves no rows
      // while the section's visibility stays as it was.
      activity.binding.participantsLayout.removeAllViews();
      activity.workingAreaItems.clear();
      // The accepted range is 1 to 100 inclusive, so "0" or "101" only shows the toast.
      if (count < 1 || count > 100) {
        AppUtils.showToast(activity.getApplicationContext(), "No.of Trainees number between 1 and 100");
      } else {
        activity.binding.participantsHeader.setVisibility(View.VISIBLE);
        activity.binding.participantsSection.setVisibility(View.VISIBLE);
        activity.binding.participantsFooter.setVisibility(View.VISIBLE);
        // One input row per participant
        for (int i = 0; i < count; i++) {
          View row = View.inflate(activity, R.layout.table_add_row1, null);
          TextView rowLabel = row.findViewById(R.id.TBTvNumberP);
          // Labels are 1-based: a count of 3 gives rows numbered 1, 2 and 3.
          rowLabel.setText("Partipant " + (i + 1));

          activity.binding.participantsLayout.addView(row);
        }
      }

    } else {
      // Emptying the field only hides the section and keeps the existing rows and list contents.
      activity.binding.participantsHeader.setVisibility(View.GONE);
      activity.binding.participantsSection.setVisibility(View.GONE);
      activity.binding.participantsFooter.setVisibility(View.GONE);

    }
  }

  @Override public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
  @Override public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
}
