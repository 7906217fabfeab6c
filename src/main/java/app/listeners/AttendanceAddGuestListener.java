/*
 * Validates a guest's name and mobile number typed on the attendance screen, adds a valid guest to
 * the activity's shared guestList, and rebuilds the guest RecyclerView. All state lives on the
 * CcpClassAttendance passed in. Its binding supplies the inputs and target views, and its
 * guestList, attendanceAdapter and layoutManager fields are read and replaced here. Checks run in
 * a fixed order: name, phone emptiness, length, then pattern. The first failure shows one toast
 * and leaves the list unchanged.
 */
package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.AttendanceAdapter;
import app.common.AppUtils;
import app.model.ListItem;

import com.galsavio.apcarecompanion.CcpClassAttendance;


public final class AttendanceAddGuestListener implements View.OnClickListener {
    /**
     * Activity whose binding, guest list, adapter and layout-manager fields this listener reads
     * and overwrites.
     */
    public final CcpClassAttendance attendance;

    public AttendanceAddGuestListener(CcpClassAttendance attendance) {
        this.attendance = attendance;
    }

    @Override
    public void onClick(View view) {
        String guestName = attendance.binding.etGuestName.getText().toString();
        String guestPNumber = attendance.binding.etGuestMobile.getText().toString();
        if (guestName.isEmpty()) {
            AppUtils.showToast(attendance.getApplicationContext(), "Please enter name");
        } else {
            if (guestPNumber.isEmpty()) {
                AppUtils.showToast(attendance.getApplicationContext(), "Please enter Phone Number");
            } else {
                // Length is checked before the pattern, so a nine-digit entry gets the specific
                // ten-digits toast rather than the generic invalid message.
                if (guestPNumber.length() != 10) {
                    AppUtils.showToast(attendance.getApplicationContext(),
                            "Please enter 10 digits Phone Number");
                } else {
                    // Requires a first digit from 6 to 9 followed by nine more digits; 9876543210
                    // passes, while 5876543210 fails on the first digit and reaches the
                    // invalid-number toast.
                    String phonePattern = "^[6-9]{1}[0-9]{9}$";
                    if (guestPNumber.matches(phonePattern)) {
                        ListItem guest = new ListItem();
                        guest.name = guestName;
                        guest.mobile = guestPNumber;
                        // The guest is added before the expected count is read, so the size
                        // compared below already includes this guest.
                        attendance.guestList.add(guest);
                        int guestCount = attendance.guestList.size();
                        String expectedCount = attendance.binding.TvFamTrained.getText().toString();
                        // TvFamTrained must hold a plain integer, or parseInt throws after the
                        // guest is already added. Input hides once the size equals that count.
                        if (guestCount == Integer.parseInt(expectedCount)) {
                            attendance.binding.guestInputLayout.setVisibility(View.GONE);
                        } else {
                            attendance.binding.guestInputLayout.setVisibility(View.VISIBLE);
                        }
                        // Fields are cleared only after a successful add, so failed validation
                        // leaves the typed text in place for correction.
                        attendance.binding.etGuestName.setText("");
                        attendance.binding.etGuestMobile.setText("");
                        if (attendance.guestList.size() > 0) {
                            attendance.binding.rvGuests.setVisibility(View.VISIBLE);
                            attendance.binding.guestListHeader.setVisibility(View.VISIBLE);
                            for (int i = 0; i < attendance.guestList.size(); i++) {
                                // Each pass builds a new adapter over the same guestList and a new
                                // vertical LinearLayoutManager, attaches both to rvGuests and
                                // stores them on the activity, so the activity ends up holding the
                                // last pair created.
                                attendance.attendanceAdapter = new AttendanceAdapter(attendance.guestList, attendance);
                                attendance.layoutManager = new LinearLayoutManager(attendance);
                                attendance.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                attendance.binding.rvGuests.setLayoutManager(attendance.layoutManager);
                                attendance.binding.rvGuests.setAdapter(attendance.attendanceAdapter);
                                attendance.attendanceAdapter.notifyDataSetChanged();
                            }
                        } else {
                            attendance.binding.rvGuests.setVisibility(View.GONE);
                            attendance.binding.guestListHeader.setVisibility(View.GONE);
                        }
                    } else {
                        // Reached for ten characters that fail the pattern, e.g. a letter anywhere
                        // or a leading digit from 0 to 5.
                        AppUtils.showToast(attendance.getApplicationContext(),
                                "Please enter valid Phone Number");
                    }
                }
            }
        }
    }
}
