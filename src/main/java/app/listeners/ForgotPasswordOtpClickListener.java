/*
 * Drives a two-step forgot-password dialog from one button, choosing the step by the button's
 * current label. With "Get OTP", it validates the typed username, stores it in the activity's
 * resetUsername and posts a forgotPassword request through ApiClient. A success reply hides the
 * username field, shows the OTP field and relabels the button "Verify OTP". With that label, the
 * next click sends checkOtp with the username and OTP through LoginActivity.sendRequest, passing
 * the dialog along. Any other label does nothing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.auth.ApiClient;
import app.auth.LoginCallback;
import app.common.AppUtils;

import com.galsavio.apcarecompanion.LoginActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ForgotPasswordOtpClickListener implements View.OnClickListener{

    private final LoginActivity activity;
    private final EditText usernameInput;
    private final Button submitButton;
    private final TextView messageView;
    private final EditText otpInput;
    private final TextView errorView;
    private final Dialog dialog;

    public ForgotPasswordOtpClickListener(LoginActivity activity, EditText usernameInput,
                                        Button submitButton, TextView messageView,
                                        EditText otpInput, TextView errorView,
                                        Dialog dialog) {
        this.activity = activity;
        this.usernameInput = usernameInput;
        this.submitButton = submitButton;
        this.messageView = messageView;
        this.otpInput = otpInput;
        this.errorView = errorView;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        String usernameValue = usernameInput.getText().toString().trim();
        // The label is the only step state, so changing the button text elsewhere changes which
        // request a click sends; the comparison ignores case.
        String buttonLabel = submitButton.getText().toString();

        Map<String, String> data = new LinkedHashMap<>();

        if (buttonLabel.equalsIgnoreCase("Get OTP")) {
            // A trimmed value shorter than two characters is rejected; for example, " 9 " trims to
            // "9" and shows the toast.
            if (usernameValue.isEmpty()
                    || usernameValue.length() < 2) {
                AppUtils.showToast(activity.getApplicationContext(),
                        "Please enter your registered Phone Number");
                return;
            }

            // resetUsername is set before the network check and before any reply, so it holds the
            // value even if the request is never sent or fails.
            activity.resetUsername = usernameValue;

            data.put("forgotPassword", "true");
            data.put("username", usernameValue);

            if (AppUtils.isNetworkAvailable(activity)) {
                ApiClient.sendRequest(new LoginCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        AppUtils.showToast(activity.getApplicationContext(),
                                "OTP has been send to registered mobile number");
                        messageView.setText("Enter OTP to create new password");
                        otpInput.setVisibility(View.VISIBLE);
                        submitButton.setText("Verify OTP");
                        usernameInput.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(JSONObject response) {
                        try {
                            AppUtils.showToast(activity.getApplicationContext(),
                                    response.getString("error"));
                            // errorView appears only when the failure reply has an "error" string;
                            // otherwise getString throws first and the catch only logs.
                            errorView.setVisibility(View.VISIBLE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLogout() {
                        AppUtils.showToast(activity.getApplicationContext(), "logout");
                    }

                    @Override
                    public void onNetworkError(String msg) {
                        AppUtils.showToast(activity.getApplicationContext(), msg);
                    }

                    @Override
                    public void onError(String err) {
                        AppUtils.showToast(activity.getApplicationContext(), err);
                    }
                }, data, activity, "show");
            } else {
                AppUtils.showToast(activity.getApplicationContext(),"Need internet connection");
            }
        } else if (buttonLabel.equalsIgnoreCase("Verify OTP")) {
            String otpValue = otpInput.getText().toString();
            // The OTP is neither trimmed nor length-checked; any non-empty text is sent.
            if (!otpValue.isEmpty()) {
                LinkedHashMap<String, String> otpData = new LinkedHashMap<>();
                otpData.put("checkOtp", "true");
                // usernameValue is read again from the username field, which is only hidden, so it
                // still holds the text entered for Get OTP unless that text was changed.
                otpData.put("username", usernameValue);
                otpData.put("otp", otpValue);

                LoginActivity.sendRequest(activity, 3, otpData, dialog);
            } else {
                AppUtils.showToast(activity.getApplicationContext(),
                        "Please enter OTP");
            }
        }
    }
}
