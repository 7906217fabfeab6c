/*
 * Confirms logout from the main screen by sending a logout request for the stored username. Only
 * on success does it close the dialog, clear the saved session and replace the main screen with
 * the login screen. Every failure callback just shows a toast and leaves the dialog and the
 * session untouched. Without a network connection the request is never sent.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.auth.ApiClient;
import app.auth.LoginCallback;
import app.common.AppUtils;

import com.galsavio.apcarecompanion.LoginActivity;
import com.galsavio.apcarecompanion.MainActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogoutConfirmListener implements View.OnClickListener {
  private final MainActivity activity;
  private final Dialog dialog;

  public LogoutConfirmListener(MainActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override public final void onClick(View view) {
    // LinkedHashMap keeps the two parameters in the order they are added.
    final Map<String , String> params = new LinkedHashMap<>();
    params.put("logout", "true");
    params.put("username", activity.prefs.getDecrypted("MoAp_Username"));
    if (AppUtils.isNetworkAvailable(activity)) {
      ApiClient.sendRequest(new LoginCallback() {
        @Override public void onLogout() {
          AppUtils.showToast(activity.getApplicationContext(), "logout");
        }

        @Override public void onSuccess(JSONObject response) {
          try {
            // The dialog is dismissed before the activity finishes, so it is not left attached to
            // a closing window.
            dialog.dismiss();
            activity.prefs.clearSession();
            activity.finish();
            activity.startActivity(new Intent(activity, LoginActivity.class));
          } catch (Exception e) {
            AppUtils.showToast(activity.getApplicationContext(), e.toString());
          }
        }

        @Override public void onFailure(JSONObject errorBody) {
          try {
            // The failure body is expected to hold an "error" string. If it has none, the
            // JSONException is only printed and the user sees nothing.
            AppUtils.showToast(activity.getApplicationContext(),errorBody.getString("error"));
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }

        @Override public void onNetworkError(String message) {
          AppUtils.showToast(activity.getApplicationContext(), message);
        }

        @Override public void onError(String message) {
          AppUtils.showToast(activity.getApplicationContext(), message);
        }
      }, params, activity, "show");
    } else {
      AppUtils.showToast(activity.getApplicationContext(), "Need internet connection");
    }
  }
}
