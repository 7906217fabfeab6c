/*
 * Receives server replies for requests made from a `HomeScreen` dialog and picks its behaviour
 * from the action string it was built with. For "3" it reveals the OTP field and disables the
 * mobile field. For "4" it confirms the password change and sends the user back to the login
 * screen. For "5" it does the same return to login when the reply's `login_logout_status` is "0".
 * Failures, network errors and errors show a toast. Several paths, including `onLogout`, clear the
 * session, finish the screen and start `LoginActivity`, in that order.
 */
package app.listeners;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.auth.LoginCallback;
import app.common.AppUtils;

import com.galsavio.apcarecompanion.HomeScreen;
import com.galsavio.apcarecompanion.LoginActivity;
import com.galsavio.apcarecompanion.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance serves one request, since the action and dialog are fixed at construction.
 */
public final class OtpDialogCallback implements LoginCallback {

    /**
     * Screen whose `unusedText` field and `prefs` session this callback reads or clears.
     */
    public final HomeScreen screen;
    /**
     * Compared case-insensitively against "3", "4" and "5"; any other value makes `onSuccess` do
     * nothing.
     */
    public final String action;
    /**
     * Dialog whose views the "3" reply reshapes and the "4" reply dismisses.
     */
    public final Dialog dialog;

    public OtpDialogCallback(HomeScreen screen, String action, Dialog dialog) {
        this.screen = screen;
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public final void onSuccess(JSONObject response) {
        try {
            EditText otpField;
            TextView mobile, changePasswordButton;
            LinearLayout changePasswordRow;
            // Both branches show the OTP field and lock the mobile field; an empty
            // `screen.unusedText` labels the button "Change Password" and shows the
            // change-password row, otherwise the button reads "Verify OTP" and the row is hidden.
            if (action.equalsIgnoreCase("3")) {
                if (screen. unusedText.equalsIgnoreCase("")) {
                    otpField = dialog.findViewById(R.id.EtOtpmap);
                    mobile = dialog.findViewById(R.id.EtMobileNumber);
                    changePasswordButton = dialog.findViewById(R.id.BtnChangePassword);
                    changePasswordButton.setText("Change Password");
                    changePasswordRow = dialog.findViewById(R.id.LL_ChangePwd);
                    otpField.setVisibility(View.VISIBLE);
                    changePasswordRow.setVisibility(View.VISIBLE);
                    mobile.setEnabled(false);
                } else {
                    otpField = dialog.findViewById(R.id.EtOtpmap);
                    mobile = dialog.findViewById(R.id.EtMobileNumber);
                    changePasswordButton = dialog.findViewById(R.id.BtnChangePassword);
                    changePasswordButton.setText("Verify OTP");
                    changePasswordRow = dialog.findViewById(R.id.LL_ChangePwd);
                    otpField.setVisibility(View.VISIBLE);
                    changePasswordRow.setVisibility(View.GONE);
                    mobile.setEnabled(false);
                }
            } else if (action.equalsIgnoreCase("4")) {
                // Reset before leaving so a later "3" reply takes the change-password branch
                // again.
                screen. unusedText = "";
                dialog.dismiss();
                AppUtils.showToast(screen.getApplicationContext(),
                        "Password successfully changed, Login with new password");

                // The session is cleared before `LoginActivity` starts; `finish` does not stop
                // this method, so the following `startActivity` still runs.
                screen.prefs.clearSession();
                screen.finish();
                screen.startActivity(new Intent(screen, LoginActivity.class));

            } else if (action.equalsIgnoreCase("5")) {
                // A reply without `data` or `login_logout_status` throws `JSONException`, which
                // the catch below prints, leaving the user on the screen.
                JSONObject data = response.getJSONObject("data");
                String login_logout_status = data.getString("login_logout_status");
                if (login_logout_status.equalsIgnoreCase("0")) {
                    screen.prefs.clearSession();
                    screen.finish();
                    screen.startActivity(new Intent(screen, LoginActivity.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(JSONObject response) {
        try {
            // If the reply has no `error` key, `getString` throws before any toast, and the
            // exception is only printed.
            AppUtils.showToast(screen.getApplicationContext(), response.getString("error"));
            if (action.equalsIgnoreCase("4")) {
                // Matched case-insensitively against this exact text; any other "4" failure keeps
                // the dialog open, shows the resend link and unlocks the mobile field for another
                // try.
                if (response.getString("error").equalsIgnoreCase("Your account has been blocked")) {
                    screen.prefs.clearSession();
                    screen.finish();
                    screen.startActivity(new Intent(screen, LoginActivity.class));
                } else {
                    TextView mobile = dialog.findViewById(R.id.EtMobileNumber);
                    TextView resend = dialog.findViewById(R.id.TvResend);
                    resend.setVisibility(View.VISIBLE);
                    mobile.setEnabled(true);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNetworkError(String error) {
        // Network failures only show the message and keep the dialog as it is.
        AppUtils.showToast(screen.getApplicationContext(), error);
    }

    @Override
    public final void onError(String error) {
        AppUtils.showToast(screen.getApplicationContext(), error);
    }

    @Override
    public final void onLogout() {
        // Same order as the other exits: clear the session, finish this screen, then open the
        // login screen.
        screen.prefs.clearSession();
        screen.finish();
        screen.startActivity(new Intent(screen, LoginActivity.class));
    }
}
