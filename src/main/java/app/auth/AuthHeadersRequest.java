/*
 * Builds an authenticated Volley JSON request. Its headers are rebuilt on each getHeaders call
 * from shared ApiClient state: the version and package name come from ApiClient.context, and the
 * decrypted username and token from ApiClient.prefs. Both must be set before the request runs, and
 * replies go to the given handlers.
 */
package app.auth;

import android.content.pm.PackageManager;


import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AuthHeadersRequest extends JsonObjectRequest {
    @Override
    public final Map<String, String> getHeaders() {
        String versionName = "";
        try {
            versionName = ApiClient.context.getPackageManager().getPackageInfo(ApiClient.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        HashMap headers = new HashMap<>(java.util.Collections.singletonMap("ver", versionName));
        headers.put("username", ApiClient.prefs.getDecrypted("MoAp_Username"));
        headers.put("Auth-Key", ApiClient.prefs.getDecrypted("MoAp_token"));
        headers.put("App-Id", ApiClient.context.getPackageName());
        headers.put("Content-Type", "application/json");
        return headers;
    }

    public AuthHeadersRequest(String url, JSONObject jsonBody, LoginResponseHandler loginResponseHandler, LoginErrorHandler loginErrorHandler) {
        super(url, jsonBody, loginResponseHandler, loginErrorHandler);
    }
}
