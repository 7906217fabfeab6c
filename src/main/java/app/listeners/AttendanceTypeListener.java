/*
 * Reacts to the area-type radio selection on the attendance screen. It clears the screen's topic
 * list, stores a matching area code and asks the screen to fetch topics for that code. Each of the
 * three known buttons maps to its own code, and any other checked id leaves everything unchanged.
 */
package app.listeners;

import android.widget.RadioGroup;

import com.galsavio.apcarecompanion.CcpClassAttendance;
import com.galsavio.apcarecompanion.R;

import java.util.HashMap;

public final class AttendanceTypeListener implements RadioGroup.OnCheckedChangeListener {
  private final CcpClassAttendance attendance;

  public AttendanceTypeListener(CcpClassAttendance attendance) { this.attendance = attendance; }

  @Override public final void onCheckedChanged(RadioGroup radioGroup, int i) {
    // The group's checked id is read here rather than taken from the i argument.
    int checkedId = radioGroup.getCheckedRadioButtonId();
    if (checkedId == R.id.RbAnc) {
      // Clearing first drops the topics of the previously chosen area type before the new request
      // is made.
      attendance.classTopicList.clear();
      attendance.areaType = "1";
      HashMap<String, String> params = new HashMap<>();
      params.put("get_class_type_topics", "true");
      params.put("area_type", attendance.areaType);
      // Request kind 2 carries the get_class_type_topics flag, and area_type ties the result to
      // the choice: for example, the RbAnc button sends "1".
      attendance.requestData(2, params);
    }
    if (radioGroup.getCheckedRadioButtonId() == R.id.RbPnc) {
      attendance.classTopicList.clear();
      attendance.areaType = "2";
      HashMap<String, String> params = new HashMap<>();
      params.put("get_class_type_topics", "true");
      params.put("area_type", attendance.areaType);
      attendance.requestData(2, params);
    }
    if (radioGroup.getCheckedRadioButtonId() == R.id.RbSncu) {
      attendance.classTopicList.clear();
      attendance.areaType = "3";
      HashMap<String, String> params = new HashMap<>();
      params.put("get_class_type_topics", "true");
      params.put("area_type", attendance.areaType);
      attendance.requestData(2, params);
    }
  }
}
