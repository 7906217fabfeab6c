/*
 * Keeps the attendance screen's secondParticipantType code in step with the second participant
 * radio group, writing the code straight into the activity field whenever the checked button
 * changes.
 */
package app.listeners;

import android.widget.RadioGroup;

import com.galsavio.apcarecompanion.CcpClassAttendance;
import com.galsavio.apcarecompanion.R;

public final class SecondParticipantTypeListener implements RadioGroup.OnCheckedChangeListener {
  private final CcpClassAttendance activity;

  public SecondParticipantTypeListener(CcpClassAttendance activity) { this.activity = activity; }

  /**
   * Reads the group's checked id rather than the argument. Mother maps to "1" and family to "2";
   * any other choice leaves secondParticipantType unchanged.
   */
  @Override public final void onCheckedChanged(RadioGroup radioGroup, int i) {
    int checkedId = radioGroup.getCheckedRadioButtonId();
    if (checkedId == R.id.rbmother2)
      activity.secondParticipantType = "1";
    // Both checks use the same checked id, so at most one assignment runs per change.
    checkedId = radioGroup.getCheckedRadioButtonId();
    if (checkedId == R.id.rbfam2)
      activity.secondParticipantType = "2";

  }
}
