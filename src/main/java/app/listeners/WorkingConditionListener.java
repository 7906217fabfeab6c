/*
 * Click handler that asks the attendance screen to fetch working conditions by sending request
 * kind 6 with only the getworking_condition flag.
 */
package app.listeners;

import android.view.View;

import com.galsavio.apcarecompanion.CcpClassAttendance;

import java.util.HashMap;

public final class WorkingConditionListener implements View.OnClickListener {
  private final CcpClassAttendance attendance;

  public WorkingConditionListener(CcpClassAttendance attendance) { this.attendance = attendance; }

  @Override public final void onClick(View view) {
    HashMap<String, String> params = new HashMap<>();
    params.put("getworking_condition", "true");
    attendance.requestData(6, params);
  }
}
