/*
 * Click handler that dismisses the dialog it was built with, for use as a close or cancel button.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
  private final Dialog dialog;

  public DismissDialogListener(Dialog dialog) { this.dialog = dialog; }

  @Override public final void onClick(View view) { dialog.dismiss(); }
}
