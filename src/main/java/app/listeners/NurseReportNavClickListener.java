/*
 * Opens the nurse training session report from the previous-class and training-record screen,
 * leaving that screen on the back stack beneath it.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.galsavio.apcarecompanion.NurseTrainSesionReport;
import com.galsavio.apcarecompanion.PreviClsAndTrainingrecord;

public final class NurseReportNavClickListener implements View.OnClickListener {
    public final PreviClsAndTrainingrecord activity;

    public NurseReportNavClickListener(PreviClsAndTrainingrecord previClsAndTrainingrecord) {
        this.activity = previClsAndTrainingrecord;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, NurseTrainSesionReport.class));
    }
}
