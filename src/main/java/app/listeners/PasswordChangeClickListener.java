/*
 * Checks that the new and confirm password fields match, then sends a type 4 change-password
 * request for the activity's resetUsername. The dialog is passed along so the reply handler can
 * dismiss it.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import app.common.AppUtils;

import com.galsavio.apcarecompanion.LoginActivity;

import java.util.HashMap;

public final class PasswordChangeClickListener implements View.OnClickListener{

    private final LoginActivity activity;
    private final EditText currentPasswordField;
    private final EditText newPasswordField;
    private final EditText confirmPasswordField;
    private final Dialog dialog;

    public PasswordChangeClickListener(LoginActivity activity, EditText currentPasswordField,
                                       EditText newPasswordField,
                                       EditText confirmPasswordField, Dialog dialog) {
        this.activity = activity;
        this.currentPasswordField = currentPasswordField;
        this.newPasswordField = newPasswordField;
        this.confirmPasswordField = confirmPasswordField;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        String newPassValue = newPasswordField.getText().toString();
        String confirmPassValue = confirmPasswordField.getText().toString();

        // The comparison is exact and case-sensitive, and two empty fields also match and are
        // sent.
        if (newPassValue.equals(confirmPassValue)) {
            // The singleton map cannot be changed, so it is copied into a HashMap before the other
            // keys are added.
            HashMap data = new HashMap<>(java.util.Collections.singletonMap("changeNewPasswrord", "true"));
            data.put("username", activity.resetUsername);
            data.put("new_password", newPassValue);

            LoginActivity.sendRequest(activity, 4, data, dialog);
        } else{
            AppUtils.showToast(activity.getApplicationContext(),
                    "New password and Confirm password should be same");
        }
    }
}
