/*
 * Leaves the main screen for the care companion program form and passes an "index" extra of "1".
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.galsavio.apcarecompanion.CareCompanionProgramFormActivity;
import com.galsavio.apcarecompanion.MainActivity;

public final class ExitToFormListener implements View.OnClickListener {
  private final MainActivity activity;

  public ExitToFormListener(MainActivity activity) { this.activity = activity; }

  @Override public final void onClick(View view) {
    // Finishing before the new screen starts keeps the main screen off the back stack, so Back
    // from the form does not return to it.
    activity.finish();
    activity.startActivity(new Intent(activity, CareCompanionProgramFormActivity.class).putExtra("index", "1"));
  }
}
