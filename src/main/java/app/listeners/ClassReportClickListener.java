/*
 * Opens the class activity report screen from the previous-class and training-record screen,
 * leaving the current screen open beneath it.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.galsavio.apcarecompanion.CcpClassActivityReport;
import com.galsavio.apcarecompanion.PreviClsAndTrainingrecord;

public final class ClassReportClickListener implements View.OnClickListener {
    public final PreviClsAndTrainingrecord activity;

    public ClassReportClickListener(PreviClsAndTrainingrecord activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, CcpClassActivityReport.class));
    }
}
