/*
 * Watches the mothers-trained field on the class attendance screen and sets participant row
 * visibility from it. Every edit first empties the family-members field, so that count must be
 * entered again after this one changes. A zero empties this field with a toast. A value of 1 shows
 * the first row and header and hides the second row, and 2 to 100 show both rows. Family-member
 * buttons are hidden in these cases: the first for 1, both for 2 or more. Any other value only
 * shows a toast.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.galsavio.apcarecompanion.CcpClassAttendance;

import app.common.AppUtils;

public final class MothersCountWatcher implements TextWatcher {
    /**
     * Attendance screen whose binding views this watcher updates.
     */
    public final CcpClassAttendance attendance;

    public MothersCountWatcher(CcpClassAttendance attendance) {
        this.attendance = attendance;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The family count is cleared on every edit.
        attendance.binding.TvFamTrained.setText("");
        int val;
        if (editable.length() > 0) {
            // Non-digit text, or a number beyond int range, makes parseInt throw; it counts as
            // out of range.
            val = AppUtils.parseCount(editable.toString(), -1);
            // Only a value of zero clears the field; a -1 fallback or 150 falls to the range toast
            // and leaves the typed text in place.
            if (val == 0) {
                attendance.binding.TvMothTrained.setText("");
                AppUtils.showToast(attendance.getApplicationContext(), "Please Enter Valid No. of Mothers Trained ");
            }
            else if (val >= 1 && val <= 100) {
                if (val == 1) {
                    attendance.binding.firstParticipantRow.setVisibility(View.VISIBLE);
                    attendance.binding.participantHeaderRow.setVisibility(View.VISIBLE);
                    attendance.binding.secondParticipantRow.setVisibility(View.GONE);
                    attendance.binding.firstFamilyMemberButton.setVisibility(View.GONE);
                } else if (val >= 2) {
                    attendance.binding.firstParticipantRow.setVisibility(View.VISIBLE);
                    attendance.binding.participantHeaderRow.setVisibility(View.VISIBLE);
                    attendance.binding.secondParticipantRow.setVisibility(View.VISIBLE);
                    attendance.binding.firstFamilyMemberButton.setVisibility(View.GONE);
                    attendance.binding.secondFamilyMemberButton.setVisibility(View.GONE);
                }
            } else {
                AppUtils.showToast(attendance.getApplicationContext(), "No.of Trainees number between 1 and 99");
            }
        } else {
            // Empty text hides these three views; firstFamilyMemberButton and secondFamilyMemberButton keep their current
            // visibility.
            attendance.binding.firstParticipantRow.setVisibility(View.GONE);
            attendance.binding.participantHeaderRow.setVisibility(View.GONE);
            attendance.binding.secondParticipantRow.setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {}
}
