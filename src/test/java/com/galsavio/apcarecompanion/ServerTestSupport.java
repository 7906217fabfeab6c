package com.galsavio.apcarecompanion;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import app.common.AppUtils;
import app.common.SessionManager;
import stubs.BackendServer;

/**
 * Starts the server stand-in for a test class and waits for the app's replies on the main looper.
 */
public abstract class ServerTestSupport {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start(8089);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** What the user does when Android asks for the app's permissions. */
    protected static void grantPermissions() {
        shadowOf(app()).grantPermissions(AppUtils.permissions);
    }

    /** Runs the main looper until the condition holds (replies come from Volley's threads). */
    protected static void waitFor(final BooleanSupplier condition) {
        final long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for the app");
    }

    /** Posts one request to the server as the app does, with the stored user's headers. */
    protected static JSONObject post(final JSONObject body) throws Exception {
        final SessionManager prefs = new SessionManager(app());
        final HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/api").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("username", prefs.getDecrypted("MoAp_Username"));
        c.setRequestProperty("Auth-Key", prefs.getDecrypted("MoAp_token"));
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A signed-in session as the login screen stores it, for tests that start past the login. */
    protected static void signIn(final String username, final String password) throws Exception {
        final JSONObject reply = post(new JSONObject().put("login", "true").put("username", username).put("password", password));
        final SessionManager prefs = new SessionManager(app());
        prefs.putEncrypted("MoAp_token", reply.getString("token"));
        prefs.putEncrypted("MoAp_status", reply.getString("status"));
        prefs.putEncrypted("MoAp_regt_status", reply.getString("register_status"));
        prefs.saveSession(reply.getJSONArray("data").getJSONObject(0));
    }
}
