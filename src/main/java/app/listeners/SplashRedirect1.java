/*
 * Runnable that leaves SplashActivity1. It reads IsLoggedIn from its binding's prefs, defaulting
 * to false, then finishes the activity. It starts HomeScreen when the flag is set, or
 * LoginActivity otherwise.
 */
package app.listeners;

import android.content.Intent;

import com.galsavio.apcarecompanion.HomeScreen;
import com.galsavio.apcarecompanion.LoginActivity;
import com.galsavio.apcarecompanion.SplashActivity1;

public final class SplashRedirect1 implements Runnable {
    public final SplashActivity1 activity;

    public SplashRedirect1(SplashActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean isLoggedIn = activity.binding.prefs.getBoolean("IsLoggedIn", false);
        if (isLoggedIn) {
            activity.finish();
            activity.startActivity(new Intent(activity, HomeScreen.class));
        } else {
            activity.finish();
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }
}
