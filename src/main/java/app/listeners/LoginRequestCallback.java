/*
 * Handles server replies for the login screen by request type. Type 1 stores the token, status and
 * registration status encrypted, saves the first data entry as the session and opens the home
 * screen. Type 3 accepts an OTP and moves on to the change-password dialog, and type 4 confirms
 * the new password. Errors show toasts, and a failed OTP also reveals the resend link in the
 * dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.common.AppUtils;

import com.galsavio.apcarecompanion.HomeScreen;
import com.galsavio.apcarecompanion.LoginActivity;
import com.galsavio.apcarecompanion.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoginRequestCallback implements app.auth.LoginCallback {

    private final LoginActivity activity;
    private final int requestType;
    /**
     * Only read for types 3 and 4, so type 1 may be built with a null dialog.
     */
    private final Dialog dialog;

    @Override
    public final void onLogout() {
        AppUtils.showToast(activity.getApplicationContext(), "logout");
    }

    @Override
    public final void onSuccess(JSONObject response) {
        try {
            if (requestType == 1) {
                // All three keys must be present; a missing one throws before later values are
                // stored, leaving the earlier ones saved.
                activity.prefs.putEncrypted("MoAp_token", response.getString("token"));
                activity.prefs.putEncrypted("MoAp_status", response.getString("status"));
                activity.prefs.putEncrypted("MoAp_regt_status", response.getString("register_status"));
                JSONArray data = response.getJSONArray("data");
                if (data.length() > 0) {
                    // Only the first array entry becomes the session; an empty array keeps this
                    // screen open with a toast, although the token is already stored.
                    JSONObject dataObj = data.getJSONObject(0);
                    activity.prefs.saveSession(dataObj);
                    activity.finish();
                    activity.startActivity(new Intent(activity, HomeScreen.class));
                } else{
                    AppUtils.showToast(activity.getApplicationContext(), "data is empty, login failed");
                }
            } else if (requestType == 4) { //password
                dialog.dismiss();
                AppUtils.showToast(activity.getApplicationContext(),
                        "Password successfully changed, Login with new password");
            } else if (requestType == 3) { //OTP
                // The OTP dialog is dismissed before the change-password dialog opens, so only one
                // is on screen.
                dialog.dismiss();
                LoginActivity.showChangePasswordDialog(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(JSONObject response) {
        try {
            AppUtils.showToast(activity.getApplicationContext(), response.getString("error"));
            if (requestType == 3) { //OTP
                // Runs after the toast, so a failure body without an error key skips both and the
                // resend link stays hidden.
                TextView tvResend = dialog.findViewById(R.id.TvResend);
                tvResend.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNetworkError(String msg) {
        AppUtils.showToast(activity.getApplicationContext(), msg);
    }

    @Override
    public final void onError(String err) {
        AppUtils.showToast(activity.getApplicationContext(), err);
    }

    public LoginRequestCallback(LoginActivity activity, int requestType, Dialog dialog) {
        this.activity = activity;
        this.requestType = requestType;
        this.dialog = dialog;
    }
}
