/*
 * Receives the result of a login or authenticated request, one method per kind of outcome.
 */
package app.auth;

import org.json.JSONObject;

public interface LoginCallback {
    void onError(String message);

    void onFailure(JSONObject response);

    void onLogout();

    void onNetworkError(String message);

    void onSuccess(JSONObject response);
}
