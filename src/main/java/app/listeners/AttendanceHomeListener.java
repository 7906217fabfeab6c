/*
 * Click handler that opens the home screen from the class-attendance screen, using the held
 * attendance activity both as the intent's context and as the activity that launches it.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.galsavio.apcarecompanion.CcpClassAttendance;
import com.galsavio.apcarecompanion.HomeScreen;

public final class AttendanceHomeListener implements View.OnClickListener {
  private final CcpClassAttendance attendance;

  public AttendanceHomeListener(CcpClassAttendance attendance) { this.attendance = attendance; }

  @Override public final void onClick(View view) {
    Intent intent = new Intent(attendance, HomeScreen.class);
    attendance.startActivity(intent);
  }
}
