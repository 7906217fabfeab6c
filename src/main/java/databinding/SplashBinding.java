/*
 * Carries a SharedPreferences instance instead of views, stored once by the constructor in a
 * public final field.
 */
package databinding;

import android.content.SharedPreferences;

/**
 * The session store the splash redirects read IsLoggedIn from; activity_splash has no views to bind.
 */
public final class SplashBinding {
    public final SharedPreferences prefs;

    public SplashBinding(SharedPreferences prefs) {
        this.prefs = prefs;
    }
}
