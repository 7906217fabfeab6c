/*
 * Handles a Volley transport failure by closing the progress dialog and passing the error's
 * message to ApiClient.callback.onNetworkError.
 */
package app.auth;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.common.AppUtils;

public final class LoginErrorHandler implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
        AppUtils.dismissProgressDialog();
        ApiClient.callback.onNetworkError(error.getMessage());
    }
}
