/*
 * Validates a student's name and mobile number from the attendance screen, adds a valid student to
 * the activity's shared studentList, and rebuilds the students RecyclerView with a ClassAdapter.
 * It follows the same validation order as the guest form but caps input at a fixed five rather
 * than a count read from the screen. Every click first forces the student input, list and header
 * visible, even when validation then fails. The activity's layoutManager field is also written by
 * the guest listener, so it holds whichever listener ran last.
 */
package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.ClassAdapter;
import app.common.AppUtils;
import app.model.ListItem;

import com.galsavio.apcarecompanion.CcpClassAttendance;

public final class AttendanceAddStudentListener implements View.OnClickListener {
    public final CcpClassAttendance attendance;

    public AttendanceAddStudentListener(CcpClassAttendance attendance) {
        this.attendance = attendance;
    }

    @Override
    public void onClick(View view) {
        // These three views are shown before any check, so a click with empty fields still reveals
        // the input area, list and header.
        attendance.binding.studentInputLayout.setVisibility(View.VISIBLE);
        attendance.binding.rvStudents.setVisibility(View.VISIBLE);
        attendance.binding.studentListHeader.setVisibility(View.VISIBLE);
        String studentName = attendance.binding.etStudentName.getText().toString();
        String studentPNumber = attendance.binding.etStudentMobile.getText().toString();
        if (studentName.isEmpty()) {
            AppUtils.showToast(attendance.getApplicationContext(), "Please enter name");
        } else {
            if (studentPNumber.isEmpty()) {
                AppUtils.showToast(attendance.getApplicationContext(), "Please enter Phone Number");
            } else {
                if (studentPNumber.length() != 10) {
                    AppUtils.showToast(attendance.getApplicationContext(),
                            "Please enter 10 digits Phone Number");
                } else {
                    // Same rule as the guest form: a first digit from 6 to 9, then nine more
                    // digits.
                    String phonePattern = "^[6-9]{1}[0-9]{9}$";
                    if (studentPNumber.matches(phonePattern)) {

                        ListItem student = new ListItem();
                        student.name = studentName;
                        student.mobile = studentPNumber;
                        attendance.studentList.add(student);
                        // After the fifth add the size is 5, so the input layout goes GONE; the
                        // visibility calls at the top of onClick show it again on any later click.
                        if (attendance.studentList.size() >= 5) {
                            attendance.binding.studentInputLayout.setVisibility(View.GONE);
                        } else {
                            attendance.binding.studentInputLayout.setVisibility(View.VISIBLE);
                        }
                        // Cleared only after a successful add, so rejected input stays visible for
                        // editing.
                        attendance.binding.etStudentName.setText("");
                        attendance.binding.etStudentMobile.setText("");
                        if (attendance.studentList.size() > 0) {
                            attendance.binding.rvStudents.setVisibility(View.VISIBLE);
                            attendance.binding.studentListHeader.setVisibility(View.VISIBLE);
                            for (int i = 0; i < attendance.studentList.size(); i++) {
                                // Each pass rebuilds the adapter and a vertical layout manager
                                // over the full studentList; the activity keeps the last ones
                                // created.
                                attendance.classAdapter = new ClassAdapter(attendance.studentList, attendance);
                                attendance.layoutManager = new LinearLayoutManager(attendance);
                                attendance.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                attendance.binding.rvStudents.setLayoutManager(attendance.layoutManager);
                                attendance.binding.rvStudents.setAdapter(attendance.classAdapter);
                                attendance.classAdapter.notifyDataSetChanged();
                            }
                        } else {
                            attendance.binding.rvStudents.setVisibility(View.GONE);
                            attendance.binding.studentListHeader.setVisibility(View.GONE);
                        }
                    } else {
                        AppUtils.showToast(attendance.getApplicationContext(),
                                "Please enter valid Phone Number");
                    }
                }
            }
        }
    }
}
