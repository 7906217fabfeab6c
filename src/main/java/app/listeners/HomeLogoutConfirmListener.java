/*
 * Confirm button of the home screen's logout dialog: one click closes the dialog, clears the
 * stored session through the screen's prefs, finishes the home screen and opens the login screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.galsavio.apcarecompanion.HomeScreen;
import com.galsavio.apcarecompanion.LoginActivity;

public final class HomeLogoutConfirmListener implements View.OnClickListener {


    public final android.app.Dialog dialog;
    public final HomeScreen screen;

    public HomeLogoutConfirmListener(HomeScreen screen, android.app.Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before finish so it is not left on a finishing activity. The
        // session is cleared before the login screen opens.
        dialog.dismiss();
        screen.prefs.clearSession();
        screen.finish();
        // Starting the login screen after finish still works, because finish only schedules the
        // home screen to close.
        screen.startActivity(new Intent(screen,
                LoginActivity.class));
    }

}
