/*
 * Validates the participant name and mobile fields on CcpClassAttendance and, when they pass,
 * appends a new ListItem to participantList and updates the screen around it. Once the list size
 * matches the number shown in TvMothTrained, the input area hides. The RecyclerView is then given
 * a fresh SessionAdapter over the same list. All state lives on the activity and its binding; this
 * listener holds only the activity.
 */
package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.SessionAdapter;
import app.common.AppUtils;
import app.model.ListItem;

import com.galsavio.apcarecompanion.CcpClassAttendance;

/**
 * Adds one participant, built from the name and mobile fields, to participantList and refreshes
 * the participant list views.
 */
public final class AttendanceAddParticipantListener implements View.OnClickListener {
    public final CcpClassAttendance attendance;

    public AttendanceAddParticipantListener(CcpClassAttendance attendance) {
        this.attendance = attendance;
    }

    @Override
    public void onClick(View view) {
        // Neither value is trimmed, so a name of only spaces counts as entered, and a phone number
        // with a trailing space fails the 10-character check.
        String participantName = attendance.binding.etParticipantName.getText().toString();
        String participantPNumber = attendance.binding.etParticipantMobile.getText().toString();
        // Checks run in this order: name, non-empty phone, exactly 10 characters, then the
        // pattern. The first failure shows its toast and nothing is added.
        if (participantName.isEmpty()) {
            AppUtils.showToast(attendance.getApplicationContext(), "Please enter name");
        } else {
            if (participantPNumber.isEmpty()) {
                AppUtils.showToast(attendance.getApplicationContext(), "Please enter Phone Number");
            } else {
                if (participantPNumber.length() != 10) {
                    AppUtils.showToast(attendance.getApplicationContext(),
                            "Please enter 10 digits Phone Number");
                } else {
                    // The first digit must be 6 to 9, followed by nine digits. For example
                    // 9876543210 passes and 5876543210 fails.
                    String phonePattern = "^[6-9]{1}[0-9]{9}$";
                    if (participantPNumber.matches(phonePattern)) {
                        ListItem participant = new ListItem();
                        participant.name = participantName;
                        participant.mobile = participantPNumber;
                        // The item is added before the count check, so the size compared below
                        // already includes it.
                        attendance.participantList.add(participant);
                        int participantCount = attendance.participantList.size();
                        String expectedCount = attendance.binding.TvMothTrained.getText().toString();
                        // TvMothTrained must hold a plain integer, or parseInt throws after
                        // the item is already added. Input hides only when the size equals the
                        // count; with a count of 3, it hides after the third add.
                        if (participantCount == Integer.parseInt(expectedCount)) {
                            // The input hides on an exact match only, so a list that grows past
                            // the count shows the input again.
                            attendance.binding.participantInputLayout.setVisibility(View.GONE);
                        } else {
                            attendance.binding.participantInputLayout.setVisibility(View.VISIBLE);
                        }
                        // The fields are cleared only after a successful add, so a rejected entry
                        // stays in place for editing.
                        attendance.binding.etParticipantName.setText("");
                        attendance.binding.etParticipantMobile.setText("");
                        if (attendance.participantList.size() > 0) {
                            attendance.binding.rvParticipants.setVisibility(View.VISIBLE);
                            attendance.binding.participantListHeader.setVisibility(View.VISIBLE);
                            for (int i = 0; i < attendance.participantList.size(); i++) {
                                // Each pass binds a new SessionAdapter over the shared
                                // participantList with a vertical LinearLayoutManager, so the
                                // RecyclerView ends up showing every participant, including the
                                // one just added.
                                attendance.sessionAdapter = new SessionAdapter(attendance.participantList, attendance);
                                attendance.layoutManager = new LinearLayoutManager(attendance);
                                attendance.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                attendance.binding.rvParticipants.setLayoutManager(attendance.layoutManager);
                                attendance.binding.rvParticipants.setAdapter(attendance.sessionAdapter);
                                attendance.sessionAdapter.notifyDataSetChanged();
                            }
                        } else {
                            attendance.binding.rvParticipants.setVisibility(View.GONE);
                            attendance.binding.participantListHeader.setVisibility(View.GONE);
                        }
                    } else {
                        // Ten characters that fail the pattern land here, for example 012345678a
                        // or abcdefghij.
                        AppUtils.showToast(attendance.getApplicationContext(),
                                "Please enter valid Phone Number");
                    }
                }
            }
        }
    }
}
