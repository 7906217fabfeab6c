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

public final class ForgotPasswordClickListener2 implements View.OnClickListener{

    private final LoginActivity activity;
    private final EditText UsernameET;
    private final Button Submit2;
    private final TextView MsgTV;
    private final EditText OTPET;
    private final TextView ErrorTV;
    private final Dialog dialog;

    public ForgotPasswordClickListener2(LoginActivity activity, EditText UsernameET,
                                        Button Submit2, TextView MsgTV,
                                        EditText OTPET, TextView ErrorTV,
                                        Dialog dialog) {
        this.activity = activity;
        this.UsernameET = UsernameET;
        this.Submit2 = Submit2;
        this.MsgTV = MsgTV;
        this.OTPET = OTPET;
        this.ErrorTV = ErrorTV;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        String usernameValue = UsernameET.getText().toString().trim();
        String actionStatus = Submit2.getText().toString();

        Map<String, String> data = new LinkedHashMap<>();

        if (actionStatus.equalsIgnoreCase("Get OTP")) {
            if (usernameValue.isEmpty()
                    || usernameValue.length() < 2) {
                AppUtils.showToast(activity.getApplicationContext(),
                        "Please enter your registered Phone Number");
                return;
            }

            activity.resetUsername = usernameValue;

            data.put("forgotPassword", "true");
            data.put("username", usernameValue);

            if (AppUtils.isNetworkAvailable(activity)) {
                ApiClient.sendRequest(new LoginCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        AppUtils.showToast(activity.getApplicationContext(),
                                "OTP has been send to registered mobile number");
                        MsgTV.setText("Enter OTP to create new password");
                        OTPET.setVisibility(View.VISIBLE);
                        Submit2.setText("Verify OTP");
                        UsernameET.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(JSONObject response) {
                        try {
                            AppUtils.showToast(activity.getApplicationContext(),
                                    response.getString("error"));
                            ErrorTV.setVisibility(View.VISIBLE);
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
        } else if (actionStatus.equalsIgnoreCase("Verify OTP")) {
            String OtpValue = OTPET.getText().toString();
            if (!OtpValue.isEmpty()) {
                LinkedHashMap<String, String> otpData = new LinkedHashMap<>();
                otpData.put("checkOtp", "true");
                otpData.put("username", usernameValue);
                otpData.put("otp", OtpValue);

                LoginActivity.sendRequest(activity, 3, otpData, dialog);
            } else {
                AppUtils.showToast(activity.getApplicationContext(),
                        "Please enter OTP");
            }
        }
    }
}
