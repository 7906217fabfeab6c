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
        CareCompanionProgramFormActivity jsonResponseObject = this.activity;

        // The dialog opens on today's date.
        jsonResponseObject.selectedDate = Calendar.getInstance();

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                jsonResponseObject,
                jsonResponseObject.dateSetListener,
                jsonResponseObject.selectedDate.get(Calendar.YEAR),
                jsonResponseObject.selectedDate.get(Calendar.MONTH),
                jsonResponseObject.selectedDate.get(Calendar.DAY_OF_MONTH)
        );

        // The earliest selectable day is 1 June 2023, and the maximum below blocks future dates.
        // Only year, month and day are set, so the time of day stays whatever tempDate already
        // held.
        jsonResponseObject.tempDate.set(Calendar.YEAR, 2023);

        jsonResponseObject.tempDate.set(Calendar.MONTH, Calendar.JUNE);

        jsonResponseObject.tempDate.set(Calendar.DAY_OF_MONTH, 1);

        datePickerDialog.getDatePicker().setMinDate(jsonResponseObject.tempDate.getTimeInMillis());

        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        datePickerDialog.show();
    }
}
