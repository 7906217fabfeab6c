/*
 * Opens a date picker for the attendance screen that starts at today and allows only dates from 1
 * June 2023 up to the current moment. The chosen date goes to the screen's own dateSetListener.
 * The screen's calendar fields are reused to supply the initial date and the minimum date.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.view.View;

import com.galsavio.apcarecompanion.CcpClassAttendance;

import java.util.Calendar;

public final class DatePickerListener implements View.OnClickListener {
  private final CcpClassAttendance attendance;

  public DatePickerListener(CcpClassAttendance attendance) { this.attendance = attendance; }

  @Override public final void onClick(View view) {
    // A fresh instance is taken on every click, so the dialog always opens on the current date.
    attendance.calendar = Calendar.getInstance();
    final DatePickerDialog datePickerDialog = new DatePickerDialog(
            attendance,
            attendance.dateSetListener,
            attendance.calendar.get(Calendar.YEAR),
            attendance.calendar.get(Calendar.MONTH),
            attendance.calendar.get(Calendar.DAY_OF_MONTH)
    );

    // Earliest selectable date: 1 June 2023
    attendance.minDateCalendar.set(Calendar.YEAR, 2023);
    attendance.minDateCalendar.set(Calendar.MONTH, Calendar.JUNE);
    attendance.minDateCalendar.set(Calendar.DAY_OF_MONTH, 1);
    datePickerDialog.getDatePicker().setMinDate(attendance.minDateCalendar.getTimeInMillis());
    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    datePickerDialog.show();
  }
}
