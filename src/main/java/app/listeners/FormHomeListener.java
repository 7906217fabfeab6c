/*
 * Click handler that opens the home screen from the care companion program form. The form activity
 * serves as both the intent's context and the launcher, and the form is not finished.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.galsavio.apcarecompanion.CareCompanionProgramFormActivity;
import com.galsavio.apcarecompanion.HomeScreen;

public final class FormHomeListener implements View.OnClickListener {
  private final CareCompanionProgramFormActivity activity;

  public FormHomeListener(CareCompanionProgramFormActivity activity) { this.activity = activity; }

  @Override public final void onClick(View view) {
    Intent intent = new Intent(activity, HomeScreen.class);
    activity.startActivity(intent);
  }
}
