/*
 * Routes a Volley JSON reply to ApiClient.callback after closing the progress dialog. On success
 * it stores the returned token encrypted, and on failure it checks for a logout error first.
 */
package app.auth;

import com.android.volley.Response;

import app.common.AppUtils;

import org.json.JSONObject;

public final class LoginResponseHandler implements Response.Listener {
    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        AppUtils.dismissProgressDialog();
        try {
            if (json.getString("result").equalsIgnoreCase("success")) {
                ApiClient.prefs.putEncrypted("MoAp_token", json.getString("token"));
                ApiClient.callback.onSuccess(json);
            } else {
                // A non-success body with no error key makes getString throw, so it reaches
                // onError rather than onFailure.
                if (json.getString("error").equalsIgnoreCase("logout")) {
                    ApiClient.callback.onLogout();
                    return;
                }
                ApiClient.callback.onFailure(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApiClient.callback.onError(e.getMessage());
        }
    }
}
