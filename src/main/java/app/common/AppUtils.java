/*
 * Static helpers used across the app: a transport-based connectivity check, long toasts, one
 * progress dialog kept in a static field, integer parsing with a fallback, a fixed permission list
 * and a five-character random string. dismissProgressDialog closes the tracked dialog and forgets
 * it, and showProgressDialog calls it before building a new one. The other methods keep no state.
 */
package app.common;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.view.Window;
import android.widget.Toast;

import com.galsavio.apcarecompanion.R;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public final class AppUtils {
    /**
     * Filled once by the static block below; every caller shares this same array.
     */
    public static final String[] permissions;
    /**
     * Set by showProgressDialog and reset to null by dismissProgressDialog, so at most one dialog
     * is tracked.
     */
    public static Dialog progressDialog;
    /**
     * True only when the active network reports a cellular, Wi-Fi or Ethernet transport; a null
     * context, a missing service or null capabilities all give false. It checks transports only,
     * not whether a server can be reached.
     */
    public final static boolean isNetworkAvailable(final Context context) {
        if (context == null) {
            return false;
        }
        boolean networkAvailable = false;
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            final Network activeNetwork = connectivityManager.getActiveNetwork();
            final NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            // Cellular, Wi-Fi or Ethernet
            if (networkCapabilities != null) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    networkAvailable = true;
                }
                else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    networkAvailable = true;
                }
                else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    networkAvailable = true;
                }
            }
        }
        return networkAvailable;
    }

    public final static void showToast(final Context context, final String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Any exception is swallowed: if the constructor throws, the field stays null, and if a later
     * step throws, it keeps the half-built dialog.
     */
    public static void showProgressDialog(final Context context) {
        try {
            // Only one dialog is tracked, so one still showing is closed before the next.
            dismissProgressDialog();
            progressDialog = new Dialog(context, R.style.AppTheme1);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.progress_layout);
            // Cancelling needs no extra handling
            progressDialog.setOnCancelListener(dialog -> { });
            progressDialog.show();
        }
        catch (final Exception ex) {}
    }

    /** The number in text, or fallback where parseInt can't read it: blank, not digits or beyond int range. */
    public static int parseCount(final String text, final int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (final NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Does nothing when the field is null. If dismiss throws, the trace is printed and the field
     * keeps its old value.
     */
    public static void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    static {
        permissions = new String[]{"android.permission.INTERNET", "android.permission.CAMERA", "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    }

    /**
     * Each of the five characters comes from nextInt(62) indexing the 62-character literal, e.g. 0
     * gives '0', 10 gives 'A' and 36 gives 'a'. If SHA1PRNG is unavailable, the builder stays
     * empty and an empty string is returned.
     */
    public static String generateRandomString() {
        final StringBuilder sb = new StringBuilder(5);
        try {
            final SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            random.nextInt(1000000);
            for (int i = 0; i < 5; ++i) {
                sb.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".charAt(random.nextInt(62)));
            }
        }
        catch (NoSuchAlgorithmException ex) {}
        return String.valueOf(sb);
    }

}
