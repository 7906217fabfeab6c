/*
 * Back action from the nurse training session report. It finishes the report and returns to the
 * previous class and training record screen with an empty homeId.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.galsavio.apcarecompanion.NurseTrainSesionReport;
import com.galsavio.apcarecompanion.PreviClsAndTrainingrecord;

public final class ReportBackListener implements View.OnClickListener {
  private final NurseTrainSesionReport report;

  public ReportBackListener(NurseTrainSesionReport report) { this.report = report; }

  @Override public final void onClick(View view) {
    report.finish();
    Intent intent = new Intent(report, PreviClsAndTrainingrecord.class);
    intent.putExtra("homeId", "");
    // CLEAR_TOP together with SINGLE_TOP reuses an existing record screen in the task and drops
    // the screens above it, instead of stacking a new copy.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    report.startActivity(intent);
  }
}
