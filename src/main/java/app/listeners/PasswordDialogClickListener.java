/*
 * Drives a single password-dialog button whose current label selects the action. "Get OTP" sends
 * the same mobile-number request as MobileNumberSubmitListener with code "3". "Change password"
 * sends a change request with code "4". Both branches read the EditTexts given to the constructor
 * and pass the dialog to HomeScreen.submitPassword. The label match ignores case, and a click
 * under any other label does nothing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.common.AppUtils;

import com.galsavio.apcarecompanion.HomeScreen;

import java.util.HashMap;

public final class PasswordDialogClickListener implements View.OnClickListener {
    public final HomeScreen screen;
    /**
     * Its text, not the clicked view, chooses the branch, so changing this label elsewhere
     * switches what the next click does.
     */
    public final TextView button;
    public final EditText mobileField;
    public final Dialog dialog;
    public final EditText otpField;
    public final EditText oldPasswordField;
    public final EditText newPasswordField;
    public final EditText confirmPasswordField;

    public PasswordDialogClickListener(HomeScreen screen, TextView button, EditText mobileField,
                                       Dialog dialog, EditText otpField, EditText oldPasswordField,
                                       EditText newPasswordField,
                                       EditText confirmPasswordField) {
        this.screen = screen;
        this.button = button;
        this.mobileField = mobileField;
        this.dialog = dialog;
        this.otpField = otpField;
        this.oldPasswordField = oldPasswordField;
        this.newPasswordField = newPasswordField;
        this.confirmPasswordField = confirmPasswordField;
    }

    @Override
    public void onClick(View view) {
        String buttonText = button.getText().toString();
        // Read for both branches; only the OTP branch checks its length, while the change branch
        // sends it as typed.
        String mobileNo = mobileField.getText().toString();
        if (buttonText.equalsIgnoreCase("Get OTP")) {
            if (mobileNo.equalsIgnoreCase("") || mobileNo.isEmpty()) {
                AppUtils.showToast(screen.getApplicationContext(),
                        "please enter mobile number");
            } else if (mobileNo.length() == 10) {
                HashMap<String, String> dataValues = new HashMap<>(java.util.Collections.singletonMap("checkMobileNumber", "true"));
                dataValues.put("username", screen.prefs.getDecrypted("MoAp_Username"));
                dataValues.put("mobile", mobileNo);
                dataValues.put("passwordType", "1");
                HomeScreen.submitPassword(screen, dataValues, "3", dialog);

            } else {
                AppUtils.showToast(screen.getApplicationContext(),
                        "please enter 10 digits mobile number");
            }
        } else if (buttonText.equalsIgnoreCase("Change password")) {
            // Only the three password fields are checked for emptiness below; otp is sent as
            // typed.
            String otp = otpField.getText().toString();
            String oldPassword = oldPasswordField.getText().toString();
            String newPassword = newPasswordField.getText().toString();
            String confirmPassword = confirmPasswordField.getText().toString();

            if (oldPassword.equalsIgnoreCase("") ||
                    oldPassword.isEmpty() ||
                    newPassword.equalsIgnoreCase("") ||
                    newPassword.isEmpty() ||
                    confirmPassword.equalsIgnoreCase("") ||
                    confirmPassword.isEmpty()) {
                AppUtils.showToast(screen.getApplicationContext(),
                        "old/new/confirm passwords should not be empty");
            } else if (newPassword.equals(confirmPassword)) {
                // Keys are sent exactly as spelled here: changePasswrord=true, otp, mobile,
                // username from prefs, old_password, new_password and type=0.
                HashMap<String, String> dataValues = new HashMap<>();
                dataValues.put("changePasswrord", "true");
                dataValues.put("otp", otp);
                dataValues.put("mobile", mobileNo);
                dataValues.put("username", screen.prefs.getDecrypted("MoAp_Username"));
                dataValues.put("old_password", oldPassword);
                dataValues.put("new_password", newPassword);
                dataValues.put("type", "0");
                // Passes "4" where the OTP request passes "3".
                HomeScreen.submitPassword(screen, dataValues, "4", dialog);
            } else {
                AppUtils.showToast(screen.getApplicationContext(),
                        "New password and Confirm password should be same");
            }
        }
    }
}
