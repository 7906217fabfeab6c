/*
 * Handles submission of a mobile-number dialog on the home screen. It rejects empty or
 * non-ten-character input with a toast. Otherwise it builds a request map and passes it, with the
 * dialog and the code "3", to HomeScreen.submitPassword.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import app.common.AppUtils;

import com.galsavio.apcarecompanion.HomeScreen;

import java.util.HashMap;

public final class MobileNumberSubmitListener implements View.OnClickListener {
    public final HomeScreen screen;
    public final EditText mobileField;
    public final Dialog dialog;

    public MobileNumberSubmitListener(HomeScreen screen, EditText mobileField,
                                      Dialog dialog) {
        this.screen = screen;
        this.mobileField = mobileField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String mobileNo = mobileField.getText().toString();
        if (mobileNo.equalsIgnoreCase("") || mobileNo.isEmpty()) {
            AppUtils.showToast(screen.getApplicationContext(),
                    "please enter mobile number");
        } else if (mobileNo.length() == 10) {
            // Only length is checked here, so any ten characters are sent. The map carries
            // checkMobileNumber=true, the username decrypted from the screen's prefs, the mobile
            // and passwordType=1.
            HashMap<String, String> dataValues = new HashMap<>(java.util.Collections.singletonMap("checkMobileNumber", "true"));
            dataValues.put("username", screen.prefs.getDecrypted("MoAp_Username"));
            dataValues.put("mobile", mobileNo);
            dataValues.put("passwordType", "1");
            HomeScreen.submitPassword(screen, dataValues, "3", dialog);

        } else {
            AppUtils.showToast(screen.getApplicationContext(),
                    "please enter 10 digits mobile number");
        }
    }
}
