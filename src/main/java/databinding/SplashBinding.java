package databinding;

import android.content.SharedPreferences;

/**
 * activity_splash and the session store the splash redirects read IsLoggedIn from.
 */
public final class SplashBinding {
    public final SharedPreferences prefs;

    public SplashBinding(SharedPreferences prefs) {
        this.prefs = prefs;
    }
}
