/*
 * Builds a one-off Volley queue for each request, posts the params as a JSON body to the server's
 * api endpoint, and stops the queue once that request finishes. The context, a SessionManager over
 * it and the callback are kept in static fields, and each call overwrites them.
 */
package app.auth;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.galsavio.apcarecompanion.R;

import java.util.Map;

import org.json.JSONObject;

import app.common.AppUtils;
import app.common.SessionManager;

/**
 * Posts one request to the backend and hands its reply to the callback, through
 * LoginResponseHandler and LoginErrorHandler.
 */
public final class ApiClient {
    public static Context context;
    public static SessionManager prefs;
    public static LoginCallback callback;

    /**
     * The params go as one JSON object to the server_url setting's "api" address. "show" puts up
     * the progress dialog until the reply comes.
     */
    public static void sendRequest(final LoginCallback cb, final Map params, final Context ctx, final String flag) {
        context = ctx;
        prefs = new SessionManager(ctx);
        callback = cb;
        if ("show".equals(flag)) {
            AppUtils.showProgressDialog(ctx);
        }
        final String url = ctx.getString(R.string.server_url) + "api";
        final RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        // The queue serves this single request, so stopping it when a request finishes ends its
        // worker threads. The listener is registered before the request is added, so the finish is
        // not missed.
        queue.addRequestFinishedListener(request -> queue.stop());
        queue.start();
        queue.add(new AuthHeadersRequest(url, new JSONObject(params), new LoginResponseHandler(), new LoginErrorHandler()));
    }
}
