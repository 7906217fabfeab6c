package app.listeners;

import android.app.DatePickerDialog;
import android.view.View;

import com.galsavio.apcarecompanion.CareCompanionProgramFormActivity;

import java.util.Calendar;

public final class DatePickerClickListener implements View.OnClickListener {
    public final CareCompanionProgramFormActivity activity;

    public DatePickerClickListener(CareCompanionProgramFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The dialog opens on today's date.
        activity.selectedDate = Calendar.getInstance();

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                activity,
                activity.dateSetListener,
                activity.selectedDate.get(Calendar.YEAR),
                activity.selectedDate.get(Calendar.MONTH),
                activity.selectedDate.get(Calendar.DAY_OF_MONTH)
        );

        // The earliest selectable day is 1 June 2023, and the maximum below blocks future dates.
        // Only year, month and day are set, so the time of day stays whatever minDate already
        // held.
        activity.minDate.set(Calendar.YEAR, 2023);

        activity.minDate.set(Calendar.MONTH, Calendar.JUNE);

        activity.minDate.set(Calendar.DAY_OF_MONTH, 1);

        datePickerDialog.getDatePicker().setMinDate(activity.minDate.getTimeInMillis());

        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        datePickerDialog.show();
    }
}
