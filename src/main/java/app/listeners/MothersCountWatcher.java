package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.galsavio.apcarecompanion.CcpClassAttendance;

import app.common.AppUtils;

/**
 * Shows or hides the attendance rows according to the mothers count typed.
 */
public final class MothersCountWatcher implements TextWatcher {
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
            if (val == 0) {
                attendance.binding.TvMothTrained.setText("");
                AppUtils.showToast(attendance.getApplicationContext(), "Please Enter Valid No. of Mothers Trained ");
            }
            else if (val >= 1 && val <= 100) {
                if (val == 1) {
                    attendance.binding.familyMothersRow.setVisibility(View.VISIBLE);
                    attendance.binding.familyMothersLabel.setVisibility(View.VISIBLE);
                    attendance.binding.extraRowOne.setVisibility(View.GONE);
                    attendance.binding.extraRowTwo.setVisibility(View.GONE);
                } else if (val >= 2) {
                    attendance.binding.familyMothersRow.setVisibility(View.VISIBLE);
                    attendance.binding.familyMothersLabel.setVisibility(View.VISIBLE);
                    attendance.binding.extraRowOne.setVisibility(View.VISIBLE);
                    attendance.binding.extraRowTwo.setVisibility(View.GONE);
                    attendance.binding.extraRowThree.setVisibility(View.GONE);
                }
            } else {
                AppUtils.showToast(attendance.getApplicationContext(), "No.of Trainees number between 1 and 99");
            }
        } else {
            // Empty text hides these three views; extraRowTwo and extraRowThree keep their current
            // visibility.
            attendance.binding.familyMothersRow.setVisibility(View.GONE);
            attendance.binding.familyMothersLabel.setVisibility(View.GONE);
            attendance.binding.extraRowOne.setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {}
}
