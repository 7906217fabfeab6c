/*
 * Starts the forgot-password OTP request when the reset dialog's resend control is clicked, and
 * moves the dialog into its OTP step on success. onClick checks the trimmed username, records it
 * on the activity, checks connectivity, and then hands a two-entry parameter map to
 * ApiClient.sendRequest together with an anonymous LoginCallback. That callback works on the
 * dialog views captured in the constructor: onSuccess swaps the username field for the OTP field,
 * while every other outcome only shows a toast.
 */
package app.listeners;

import android.content.Context;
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

/**
 * Resend link of the password reset dialog. It sends the entered username to request
 * an OTP, then switches the form to OTP entry.
 */
public final class ForgotPasswordResendClickListener implements View.OnClickListener {
  private final LoginActivity activity;
  private final EditText usernameInput;
  private final Button submitButton;
  private final TextView messageView;
  private final EditText otpInput;
  private final TextView errorView;

  /**
   * Constructor order matters: the first EditText is the username field and the second is the OTP
   * field, and the first TextView is the message line while the second is the error view.
   */
  public ForgotPasswordResendClickListener(LoginActivity activity, EditText editText, Button button, TextView textView, EditText editText2, TextView textView2) { this.activity = activity; this.usernameInput = editText; this.submitButton = button; this.messageView = textView; this.otpInput = editText2; this.errorView = textView2; }

  @Override public final void onClick(View view) {
    String username = usernameInput.getText().toString().trim();
    Context applicationContext;

    String str;
    // The LinkedHashMap keeps insertion order, so the forgotPassword flag is sent ahead of the
    // username.
    Map<String , String> params = new LinkedHashMap<>();
    // The input is trimmed before checking. Fewer than two characters shows a toast and sends no
    // request.
    if (!username.isEmpty() && username.length() >= 2) {
      // This is stored on the activity before the request, so it stays set even if the request
      // fails.
      activity.resetUsername = username;
      params.put("forgotPassword", "true");
      params.put("username", username);
      if (AppUtils.isNetworkAvailable(activity)) {
        // The callback is built per click and reaches the views through the listener's fields, so
        // a second click sends a second, independent request.
        ApiClient.sendRequest(new LoginCallback() {
          @Override public void onLogout() {
            AppUtils.showToast(activity.getApplicationContext(), "logout");
          }

          // On success the username field is hidden, the OTP field is shown and the button label
          // changes to "Verify OTP".
          @Override public void onSuccess(JSONObject response) {
            AppUtils.showToast(activity.getApplicationContext(), "OTP has been send to registered mobile number");
            messageView.setText("Enter OTP to create new password");
            otpInput.setVisibility(View.VISIBLE);
            submitButton.setText("Verify OTP");
            usernameInput.setVisibility(View.GONE);
          }

          // The error body must hold an "error" string. If it does not, the JSONException is only
          // logged and errorView stays as it was.
          @Override public void onFailure(JSONObject errorBody) {
            try {
              AppUtils.showToast(activity.getApplicationContext(),errorBody.getString("error"));
              // Only the error view's visibility changes here; the server's message goes to the
              // toast and the view's own text is left as it was.
              errorView.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }

          // Network and general errors leave the form untouched, so the user can press resend
          // again.
          @Override public void onNetworkError(String message) {
            AppUtils.showToast(activity.getApplicationContext(), message);
          }

          @Override public void onError(String message) {
            AppUtils.showToast(activity.getApplicationContext(), message);
          }
        }, params, activity, "show");


      } else {
        // Without a network no request is sent and the form does not change.
        applicationContext = activity.getApplicationContext();
        str = "Need internet connection";
        AppUtils.showToast(applicationContext, str);

      }
    } else {
      // Reached for an empty or one-character entry, e.g. "a" or spaces around "a": the toast asks
      // for the number and no request is sent.
      applicationContext = activity.getApplicationContext();
      str = "Please enter Your Register Phone Number";
      AppUtils.showToast(applicationContext, str);


    }
  }
}
