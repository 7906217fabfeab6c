/*
 * Records which first-participant radio button is checked on CcpClassAttendance by storing "1" or
 * "2" in firstParticipantType.
 */
package app.listeners;

import android.widget.RadioGroup;

import com.galsavio.apcarecompanion.CcpClassAttendance;
import com.galsavio.apcarecompanion.R;

public final class FirstParticipantTypeListener implements RadioGroup.OnCheckedChangeListener {

    private final CcpClassAttendance attendance;

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The checked id is read from the group rather than taken from i; any other button leaves
        // firstParticipantType unchanged.
        if (radioGroup.getCheckedRadioButtonId() == R.id.rbmother1) {
            attendance.firstParticipantType = "1";
        } if (radioGroup.getCheckedRadioButtonId() == R.id.rbfam1) {
            attendance.firstParticipantType = "2";
        }
    }

    public FirstParticipantTypeListener(CcpClassAttendance attendance) {
        this.attendance = attendance;
    }
}
