/*
 * Leaves the class report and reopens PreviClsAndTrainingrecord with an empty homeId when the
 * bound view is clicked.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.galsavio.apcarecompanion.CcpClassActivityReport;
import com.galsavio.apcarecompanion.PreviClsAndTrainingrecord;

public final class ClassReportBackClickListener implements View.OnClickListener {

    public final CcpClassActivityReport report;

    public ClassReportBackClickListener(CcpClassActivityReport report) {
        this.report = report;
    }

    @Override
    public void onClick(View v) {
        // finish() only schedules the close, so the startActivity after it still runs. CLEAR_TOP
        // with SINGLE_TOP reuses an existing PreviClsAndTrainingrecord in the task rather than
        // stacking another copy.
        report.finish();
        report.startActivity(
                new Intent(report, PreviClsAndTrainingrecord.class)
                        .putExtra("homeId", "")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
        );
    }
}
