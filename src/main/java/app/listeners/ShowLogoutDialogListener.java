/*
 * Builds and shows the main screen's logout confirmation dialog on each click, then wires its two
 * buttons. A new Dialog is created per click, given a transparent background and full-width
 * layout, and passed to LogoutConfirmListener and DismissDialogListener, so both buttons act on
 * that same instance.
 */
package app.listeners;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.galsavio.apcarecompanion.MainActivity;
import com.galsavio.apcarecompanion.R;

public final  class ShowLogoutDialogListener implements View.OnClickListener {
  private final MainActivity activity;

  public ShowLogoutDialogListener(MainActivity activity) { this.activity = activity; }

  /**
   * Shows a logout confirmation that back and outside touches cannot dismiss. The user must pick
   * one of the two buttons.
   */
  @Override public final void onClick(View view) {
    final Dialog logoutDialog = new Dialog(activity, R.style.SuccessFailureDialogTheme);
    // Android requires window features to be requested before content is set, so this call must
    // stay ahead of setContentView.
    logoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    logoutDialog.setCancelable(false);
    logoutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    logoutDialog.setContentView(R.layout.logout);
    logoutDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // This flag is set on the main window while the dialog shows.
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // The dismiss listener clears the flag again, so whichever button closes the dialog also ends
    // the keep-screen-on state.
    logoutDialog.setOnDismissListener(d -> activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
    logoutDialog.show();

    // Confirm starts the logout request. Cancel only dismisses, and both handlers receive this
    // dialog.
    final Button logoutBtn = logoutDialog.findViewById(R.id.BtnLogou);
    logoutBtn.setOnClickListener(new LogoutConfirmListener(activity, logoutDialog));

    final Button cancelBtn = logoutDialog.findViewById(R.id.BtnLogoutCancel);
    cancelBtn.setOnClickListener(new DismissDialogListener(logoutDialog));
  }
}
