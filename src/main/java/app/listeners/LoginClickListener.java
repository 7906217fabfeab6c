/*
 * Validates the login form, checks network and runtime permissions, then either logs in locally
 * with the built-in test account or sends a login request through the activity's static
 * sendRequest with type 1. Username and password have all whitespace removed before use. Each
 * failed check shows a toast and stops.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.common.AppUtils;

import com.galsavio.apcarecompanion.LoginActivity;
import com.galsavio.apcarecompanion.MainActivity;
import com.galsavio.apcarecompanion.R;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class LoginClickListener implements View.OnClickListener {

    private final LoginActivity activity;

    @Override
    public final void onClick(View view) {
        // Trimming and then removing every whitespace character turns " ab c " into "abc", so
        // spaces typed inside a value never reach the server or the test-account check.
        String username = activity.binding.usernameInput.getText().toString().trim()
                .replaceAll("\\s", "");
        String password = activity.binding.passwordInput.getText().toString().trim()
                .replaceAll("\\s", "");

        boolean valid = true;
        String error = "error";

        // Emptiness is tested on the trimmed raw text, so a field holding only spaces counts as
        // empty; the username check runs first and only one message is shown.
        if (activity.binding.usernameInput.getText().toString().trim()
                .length() == 0) {
            error = "Username number Cannot be empty";
            valid = false;
        } else if (activity.binding.passwordInput.getText().toString().trim()
                .length() == 0) {
            error = "Password Cannot be empty";
            valid = false;
        }

        if (!valid) {
            AppUtils.showToast(activity.getApplicationContext(), error);
            return;
        }

        if (!AppUtils.isNetworkAvailable(activity.getApplicationContext())) {
            AppUtils.showToast(activity.getApplicationContext(), "need internet connection");
            return;
        }

        //We are calling this method to check the permission status
        boolean isGranted;

        // The permission request is asynchronous, so a click that triggers it ends at the
        // missing-permissions toast, and the user must tap again after granting.
        if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(activity, AppUtils.permissions)) {
            //If permissions are already available
            isGranted = true;
        } else {
            //If the permissions are not available, ask for them
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(activity, "Please allow these permissions to continue", 1, AppUtils.permissions);
            isGranted = false;
        }
        if (isGranted) {
            // The built-in test account logs in locally without a server call
            if (username.equalsIgnoreCase(activity.getString(R.string.test_username))
                    && password.equalsIgnoreCase(activity.getString(R.string.test_password))) {
                // The test account stores an empty token, status 0 and an empty registration
                // status, plus a session object whose fields are empty except facility_code. It
                // then opens MainActivity rather than the HomeScreen used after a server login.
                activity.prefs.putEncrypted("MoAp_token", "");
                activity.prefs.putEncrypted("MoAp_status", "0");
                activity.prefs.putEncrypted("MoAp_regt_status", "");
                try {
                    JSONObject jo = new JSONObject();
                    jo.put("username", "");
                    jo.put("name", "");
                    jo.put("mobile", "");
                    jo.put("facility_type", "");
                    jo.put("facility_code", "510");
                    jo.put("facility_name", "");
                    jo.put("total_facilitys", "");
                    jo.put("date_of_tot","");
                    activity.prefs.saveSession(jo);
                    activity.finish();
                    activity.startActivity(new Intent(activity, MainActivity.class));
                } catch (Exception e) {
                    // If saving the session fails, the error is printed and the screen stays open;
                    // the return below still skips the server request.
                    e.printStackTrace();
                }
                return;
            }
            // LinkedHashMap keeps the parameters in insertion order: login, username, password.
            LinkedHashMap<String, String> data = new LinkedHashMap<>();
            data.put("login", "true");
            data.put("username", username);
            data.put("password", password);

            // Passes type 1 and no dialog; the type 1 branch of LoginRequestCallback reads no
            // dialog.
            LoginActivity.sendRequest(activity, 1, data, null);
        } else {
            AppUtils.showToast(activity.getApplicationContext(), "some permissions are missing");
        }
    }

    public LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }
}
