/*
 * Watches the family-members-trained field on the class attendance screen. A count from 0 to 100
 * is used only when the mothers-trained field is already filled. When both counts are at least 1,
 * both participant rows, the header and both family-member buttons are shown. An out-of-range
 * count only gives a toast, an empty mothers field clears this field, and emptying this field
 * hides the rows and buttons.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.galsavio.apcarecompanion.CcpClassAttendance;

import app.common.AppUtils;

/**
 * Shows or hides the attendance rows from the family-members-trained count together with
 * TvMothTrained.
 */
public final class FamilyMothersWatcher implements TextWatcher {
    /**
     * Attendance screen whose binding views this watcher reads and changes; no other state is
     * kept.
     */
    public final CcpClassAttendance attendance;

    public FamilyMothersWatcher(CcpClassAttendance attendance) {
        this.attendance = attendance;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
            // The length check comes first, so an empty field never reaches parseCount and goes
            // straight to hiding the rows.
            if (editable.length() > 0) {
                // Non-digit text, or a number beyond int range, gives -1 from parseCount; it counts as
                // out of range.
                int familyMembersTrained = AppUtils.parseCount(editable.toString(), -1);
                if (familyMembersTrained < 0 || familyMembersTrained > 100) {
                    AppUtils.showToast(attendance.getApplicationContext(), "No.of Trainees number between 0 to 99");
                } else {
                    String mothersTrainedText = attendance.binding.TvMothTrained.getText().toString();
                    // TvMothTrained must be filled first; otherwise this count is cleared.
                    if (mothersTrainedText.isEmpty()) {
                        AppUtils.showToast(
                                attendance.getApplicationContext(),
                                "Please enter no.of family mothers trained"
                        );
                        attendance.binding.TvFamTrained.setText("");
                    } else {
                        // The mothers count is parsed with the same -1 fallback, so unreadable
                        // text there fails the >= 1 test and leaves visibility unchanged.
                        int mothersTrained = AppUtils.parseCount(mothersTrainedText, -1);

                        if (mothersTrainedText.isEmpty()) {
                            editable.clear();
                            AppUtils.showToast(attendance.getApplicationContext(), "Please select no.of family mothers trained");
                        } else if (mothersTrained >= 1 && familyMembersTrained >= 1) {
                            attendance.binding.firstParticipantRow.setVisibility(View.VISIBLE);
                            attendance.binding.participantHeaderRow.setVisibility(View.VISIBLE);
                            attendance.binding.firstFamilyMemberButton.setVisibility(View.VISIBLE);
                            attendance.binding.secondParticipantRow.setVisibility(View.VISIBLE);
                            attendance.binding.secondFamilyMemberButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {

                // Empty text hides the rows that a count shows.
                attendance.binding.firstParticipantRow.setVisibility(View.GONE);
                attendance.binding.participantHeaderRow.setVisibility(View.GONE);
                attendance.binding.secondParticipantRow.setVisibility(View.GONE);
                attendance.binding.firstFamilyMemberButton.setVisibility(View.GONE);
                attendance.binding.secondFamilyMemberButton.setVisibility(View.GONE);
            }
        }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {}
}
